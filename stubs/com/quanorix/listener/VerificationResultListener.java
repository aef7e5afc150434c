package com.quanorix.listener;

/** Stand-in listener of the real-name / user-centre service. */
public interface VerificationResultListener {
    void onSuccess(String s);

    void onFail(String s, int code);
}
