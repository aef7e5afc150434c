package com.quanorix.listener;

/** Stand-in listener of the real-name / user-centre service. */
public interface PayRecordListener {
    void get(String result);
}
