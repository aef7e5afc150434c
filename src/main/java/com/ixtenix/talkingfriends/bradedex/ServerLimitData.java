/*
 * One limit rule: a look-back period in days and the total usage allowed across it.
 */
package com.ixtenix.talkingfriends.bradedex;

public class ServerLimitData {
    public int statPeriodDay;
    public int totalLimit;

    public ServerLimitData() {
    }

    @Override
    public String toString() {
        return "ServerLimitData{statPeriodDay=" + this.statPeriodDay + ", totalLimit=" + this.totalLimit + '}';
    }
}
