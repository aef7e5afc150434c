/*
 * Receives one charge-limit answer as a code and four integer amounts.
 */
package com.ixtenix.talkingfriends.bradedex.listener;

public interface CanCahrgeMoneyCallback {
    void canCahrgeMoney(int code, int canChargeMoney, int periodDay, int periodMoney, int totalMoney);
}
