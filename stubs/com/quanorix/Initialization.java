package com.quanorix;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the real-name / user-centre service (a sign-in service, not rebuilt). It holds the
 * one account's server-side record, which a caller can set with setRecord; by default an
 * unverified visitor with verification and limits open and no server limits. Answers are posted
 * to the main looper after the call returns, since listeners may be set after the call.
 */
public class Initialization {
    private static final String TAG = "Initialization";
    private static JSONObject record = defaultRecord();
    private static IsVerificationResultListener isVerificationResultListener;
    private static VerificationResultListener verificationResultListener;
    private static ThirdVerificationResultListener thirdVerificationResultListener;
    private static PayRecordListener payRecordListener;

    private static JSONObject defaultRecord() {
        try {
            return new JSONObject("{\"code\":0,\"verified\":false,\"verification_open\":true,\"limit_open\":true}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the account's server-side record; null restores the default visitor. */
    public static void setRecord(JSONObject newRecord) {
        record = newRecord != null ? newRecord : defaultRecord();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {
        isVerificationResultListener = listener;
    }

    public static void setVerificationResultListener(VerificationResultListener listener) {
        verificationResultListener = listener;
    }

    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
        thirdVerificationResultListener = listener;
    }

    public static void setPayRecordListener(PayRecordListener listener) {
        payRecordListener = listener;
    }

    public static void isRealNameVerification() {
        Log.i(TAG, "isRealNameVerification");
        post(new Runnable() {
            @Override
            public void run() {
                isVerificationResultListener.onSuccess(record.toString());
            }
        });
    }

    public static void getVerificationInfo(final IsVerificationResultListener listener) {
        Log.i(TAG, "getVerificationInfo");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(record.toString());
            }
        });
    }

    /** The service's real-name screen: it succeeds only for a verified record. */
    public static void startVerifyActivity() {
        Log.i(TAG, "startVerifyActivity");
        post(new Runnable() {
            @Override
            public void run() {
                if (record.optBoolean("verified", false)) {
                    verificationResultListener.onSuccess(record.toString());
                } else {
                    verificationResultListener.onFail("not verified", 1);
                }
            }
        });
    }

    public static void thirdVerificationInfo(int age) {
        Log.i(TAG, "thirdVerificationInfo " + age);
        try {
            record.put("verified", true);
            record.put("age", age);
        } catch (JSONException e) {
            Log.w(TAG, "thirdVerificationInfo: " + e);
        }
        answerThirdVerification();
    }

    public static void thirdVerificationPi(String pi) {
        Log.i(TAG, "thirdVerificationPi " + pi);
        try {
            record.put("verified", true);
            record.put("pi", pi);
        } catch (JSONException e) {
            Log.w(TAG, "thirdVerificationPi: " + e);
        }
        answerThirdVerification();
    }

    private static void answerThirdVerification() {
        post(new Runnable() {
            @Override
            public void run() {
                thirdVerificationResultListener.onSuccess(record.toString());
            }
        });
    }

    public static void getPayRecord() {
        Log.i(TAG, "getPayRecord");
        post(new Runnable() {
            @Override
            public void run() {
                JSONArray records = record.optJSONArray("pay_records");
                JSONObject result = new JSONObject();
                try {
                    result.put("data", records != null ? records : new JSONArray());
                } catch (JSONException e) {
                    Log.w(TAG, "getPayRecord: " + e);
                }
                payRecordListener.get(result.toString());
            }
        });
    }

    public static void getBehaviourJump() {
        Log.i(TAG, "getBehaviourJump");
    }

    public static void customizeEvent(int eventId, String data) {
        Log.i(TAG, "customizeEvent " + eventId + " " + data);
    }

    public static void customizeEvent(int eventId) {
        Log.i(TAG, "customizeEvent " + eventId);
    }

    public static void startUserCenter() {
        Log.i(TAG, "startUserCenter");
    }
}
