/*
 * Receives the stored verification info as text, or an error and code.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface IsVerificationCallBack {
    void onSuccess(String result);

    void onFail(String err, int code);
}
