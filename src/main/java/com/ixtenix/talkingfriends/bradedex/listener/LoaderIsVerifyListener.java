/*
 * Receives whether verification is open and whether the user is verified.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface LoaderIsVerifyListener {
    void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify);
}
