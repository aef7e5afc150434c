/*
 * Receives a verification screen's result text, or an error and code.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface VerificationResultCallBack {
    void onSuccess(String result);

    void onFail(String err, int code);
}
