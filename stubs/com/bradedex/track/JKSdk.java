package com.bradedex.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradedex.track.Listener.ABTestInfoListener;
import com.bradedex.track.Listener.AdConfigLoadListener;
import com.bradedex.track.Listener.AdListener;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.VerificationInfoListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JK SDK, the maker's sign-in, pay, ad and tracking SDK (not rebuilt). Every call
 * is logged with its arguments. Answers that the real SDK gives later are posted to the main
 * looper after the call returns. The load reads the activity's assets/TrackSdkConfig.properties;
 * sign-in is a guest account kept in SharedPreferences; pay always answers unpaid; there are no
 * ads to show.
 */
public class JKSdk {
    private static final String TAG = "JKSdk";
    private static Activity activity;
    private static Properties config;
    private static LoaderListener loaderListener;
    private static LoginListener loginListener;
    private static PayListener payListener;
    private static ABTestInfoListener abTestInfoListener;
    private static VerificationInfoListener verificationInfoListener;
    private static AdConfigLoadListener adConfigLoadListener;
    private static AdListener adListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isNetworkUp() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void onCreate(Activity act, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate " + act);
        activity = act;
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onPause(Activity act) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity act) {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy(Activity act) {
        Log.i(TAG, "onDestroy");
    }

    public static void onRestart(Activity act) {
        Log.i(TAG, "onRestart");
    }

    public static void onStop(Activity act) {
        Log.i(TAG, "onStop");
    }

    public static void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    /** The SDK's load: succeeds when the config asset loads and the network is up. */
    public static void setLoaderListener(LoaderListener listener) {
        Log.i(TAG, "setLoaderListener");
        loaderListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                Properties properties = new Properties();
                try (InputStream in = activity.getAssets().open("TrackSdkConfig.properties")) {
                    properties.load(in);
                } catch (Exception e) {
                    Log.w(TAG, "load failed: " + e);
                    loaderListener.onFail();
                    return;
                }
                if (!isNetworkUp()) {
                    Log.w(TAG, "load failed: no network");
                    loaderListener.onFail();
                    return;
                }
                config = properties;
                loaderListener.onSuccess();
            }
        });
    }

    public static String getConfigKeys() {
        return new JSONObject((java.util.Map) config).toString();
    }

    public static String getPhoneMessages() {
        JSONObject messages = new JSONObject();
        for (Field field : Build.class.getFields()) {
            try {
                if (field.getType() == String.class) {
                    messages.put(field.getName(), field.get(null));
                }
            } catch (IllegalAccessException | JSONException e) {
                Log.w(TAG, "getPhoneMessages " + field.getName() + ": " + e);
            }
        }
        return messages.toString();
    }

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /** Sign-in stand-in: a guest account whose open_id is made once per install. */
    public static void showLogin(Activity act) {
        Log.i(TAG, "showLogin");
        if (!isNetworkUp()) {
            loginListener.onFail(1, "no network");
            return;
        }
        SharedPreferences sp = act.getSharedPreferences("jksdk", Context.MODE_PRIVATE);
        String openId = sp.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("open_id", openId).apply();
        }
        try {
            JSONObject result = new JSONObject();
            result.put("open_id", openId);
            result.put("access_token", UUID.randomUUID().toString());
            result.put("account_type", 1);
            loginListener.onSuccess(0, result.toString());
        } catch (JSONException e) {
            loginListener.onFail(1, e.getMessage());
        }
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginListener.onLogout(0, "logout");
    }

    public static void getABTestVersion() {
        Log.i(TAG, "getABTestVersion");
        post(new Runnable() {
            @Override
            public void run() {
                abTestInfoListener.callback("{}");
            }
        });
    }

    public static void setAbTestInfoListener(ABTestInfoListener listener) {
        abTestInfoListener = listener;
    }

    public static void getVerificationInfo() {
        Log.i(TAG, "getVerificationInfo");
        post(new Runnable() {
            @Override
            public void run() {
                verificationInfoListener.onVerificationResult("{\"verified\":false}");
            }
        });
    }

    public static void setVerificationInfoListener(VerificationInfoListener listener) {
        verificationInfoListener = listener;
    }

    public static void showTipView() {
        Log.i(TAG, "showTipView");
    }

    /** Billing stand-in: every order answers unpaid. */
    public static void launchPay(String iapId, String cpOrderId, String extParams, int amount, String currency,
                                 int serverId, String roleId, String userId, String roleName, int roleCreateTime,
                                 int roleLevel, int vipLevel, String goodsName) {
        Log.i(TAG, "launchPay iap_id=" + iapId + " cp_order_id=" + cpOrderId + " ext=" + extParams
                + " amount=" + amount + " " + currency + " server_id=" + serverId + " role_id=" + roleId
                + " user_id=" + userId + " role_name=" + roleName + " role_create_time=" + roleCreateTime
                + " role_level=" + roleLevel + " vip_level=" + vipLevel + " goods_name=" + goodsName);
        final String message = "{\"code\":1,\"msg\":\"unpaid\",\"cp_order_id\":" + JSONObject.quote(cpOrderId) + "}";
        post(new Runnable() {
            @Override
            public void run() {
                payListener.onFail(1, message);
            }
        });
    }

    public static void customizeEvent(int eventId, String customizeEvent) {
        Log.i(TAG, "customizeEvent " + eventId + " " + customizeEvent);
    }

    public static void setAdConfigLoadListener(AdConfigLoadListener listener) {
        adConfigLoadListener = listener;
    }

    public static void initAd(Activity act, final String orientation) {
        Log.i(TAG, "initAd " + orientation);
        post(new Runnable() {
            @Override
            public void run() {
                if (isNetworkUp()) {
                    adConfigLoadListener.onSuccess("{\"orientation\":" + JSONObject.quote(orientation) + "}");
                } else {
                    adConfigLoadListener.onFail("no network");
                }
            }
        });
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void showBannerAd(Activity act, int location, String adPositionId) {
        Log.i(TAG, "showBannerAd location=" + location + " " + adPositionId);
        noAd();
    }

    public static void showBannerAd(Activity act, int x, int y, String adPositionId) {
        Log.i(TAG, "showBannerAd x=" + x + " y=" + y + " " + adPositionId);
        noAd();
    }

    private static void noAd() {
        if (adListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    adListener.loadFail("banner");
                }
            });
        }
    }

    public static void showPrivacyAgreement(String privacyUrl) {
        Log.i(TAG, "showPrivacyAgreement " + privacyUrl);
    }
}
