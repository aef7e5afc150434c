/*
 * Receives a channel verification's result text, or an error and code.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface ChannnelVerificationCallBack {
    void onSuccess(String result);

    void onFail(String err, int code);
}
