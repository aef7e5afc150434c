/*
 * Receives the remaining play time in seconds, which never goes below zero.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface RemainingTimeCallback {
    void remainingTime(int remainingTime);
}
