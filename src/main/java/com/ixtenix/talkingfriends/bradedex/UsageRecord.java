package com.ixtenix.talkingfriends.bradedex;

/**
 * Plain holder of a timestamp and a duration.
 */
public class UsageRecord {
    public long timestamp;
    public int duration;

    public UsageRecord(long timestamp, int duration) {
        this.timestamp = timestamp;
        this.duration = duration;
    }
}
