/*
 * Receives a single, argument-free notice that a load has finished.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface LoadRealMsgListener {
    void onLoadSuccess();
}
