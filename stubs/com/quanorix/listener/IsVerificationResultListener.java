package com.quanorix.listener;

/** Stand-in listener of the real-name / user-centre service. */
public interface IsVerificationResultListener {
    void onSuccess(String s);

    void onFail(String s, int code);
}
