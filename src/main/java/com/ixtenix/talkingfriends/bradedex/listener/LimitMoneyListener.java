/*
 * Receives a code and JSON text from a limit dialog's button.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface LimitMoneyListener {
    void limitMoney(int code, String result);
}
