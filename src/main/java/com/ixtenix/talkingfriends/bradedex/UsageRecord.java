package com.ixtenix.talkingfriends.bradedex;

/**
 * Plain holder of a payment's time and amount.
 */
public class UsageRecord {
    public long payTime;
    public int amount;

    public UsageRecord(long payTime, int amount) {
        this.payTime = payTime;
        this.amount = amount;
    }
}
