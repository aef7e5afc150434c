/*
 * Adapts the JKSdk login, payment, ad and event SDK to the game's SDKInterface. It forwards
 * Android lifecycle calls to the SDK and relays SDK callbacks to SDKManager or, for ads, into the
 * game's JavaScript through ConchJNI.RunJS. Init creates the shared mValues object and
 * onActivityCreate stores the activity that later lifecycle, login, ad and time-limit calls use,
 * so both must run before those calls. SetListeners registers the loader, login and pay listeners.
 * A successful login asks for the A/B test version, reports the login only from that callback, and
 * starts a repeating tip timer that a later logout turns into a process exit.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.ABTestInfoListener;
import com.bradedex.track.Listener.AdConfigLoadListener;
import com.bradedex.track.Listener.AdListener;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.VerificationInfoListener;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class JKSDKInterface implements SDKInterface {
    private static final String TAG = "JKSDKInterface";
    public static final String AD_BANNER = "banner";
    public static final String AD_INTERSTITIAL = "interstitial";
    public static final String AD_REWARD = "reward";

    private String mOpenId;

    /**
     * Filled by the loader success callback with numeric ids, the package version, phone and
     * device info and an optional debug flag, and returned as it stands by GetValues.
     */
    private JSONObject mValues;
    private String mAppId;
    private String mPlatform;
    private String mChannel;
    private String mDistributor;

    private Activity mMainActivity;

    /**
     * Main-looper handler, used only to delay ad listener registration in InitAd.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created by the first StartTimeLimit call and null until a login has succeeded; onLogout
     * checks it to decide whether to schedule the exit.
     */
    private Handler mLimitHandler;

    @Override
    public JSONObject GetValues() {
        return mValues;
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreate");
        this.mMainActivity = activity;
        JKSdk.init();
        JKSdk.onCreate(activity, savedInstanceState);
        Log.d(TAG, "JKSdk.onCreate");
    }

    @Override
    public void SetListeners() {
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "LoaderListener.onSuccess");
                try {
                    // Config keys arrive as a JSON string; each id below is read as a string and
                    // stored in mValues as an int, e.g. "1001" becomes 1001.
                    String cfg = JKSdk.getConfigKeys();
                    JSONObject configs = new JSONObject(cfg);
                    // versionCode of the installed package is stored under aar_version.
                    int aarVersion = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0).versionCode;
                    mAppId = configs.getString("app_id");
                    mPlatform = configs.getString("platform_id");
                    mChannel = configs.getString("channel_id");
                    mDistributor = configs.getString("distributor_id");
                    mValues.put("app_id", Integer.parseInt(mAppId));
                    mValues.put("channel_id", Integer.parseInt(mChannel));
                    mValues.put("platform_id", Integer.parseInt(mPlatform));
                    mValues.put("distributor_id", Integer.parseInt(mDistributor));
                    mValues.put("aar_version", aarVersion);
                    mValues.put("phoneMessages", new JSONObject(JKSdk.getPhoneMessages()));
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("MODEL", android.os.Build.MODEL);
                    deviceInfo.put("BRAND", android.os.Build.BRAND);
                    deviceInfo.put("DEVICE", android.os.Build.DEVICE);
                    deviceInfo.put("MANUFACTURER", android.os.Build.MANUFACTURER);
                    deviceInfo.put("ID", android.os.Build.ID);
                    mValues.put("deviceInfo", deviceInfo);
                    Log.d(TAG, "deviceInfo=" + deviceInfo.toString());

                    // Only the pack type "test" turns on debug; any other value leaves the debug
                    // key absent.
                    String packType = configs.getString("jkpacktype");
                    if (packType.equals("test")) {
                        mValues.put("debug", true);
                        Log.d(TAG, "SetDebugEnable");
                        SDKManager.SetDebugEnable();
                    }
                    Log.d(TAG, "JKSdk.getConfigKeys()=" + cfg);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {

                }
                // Reached even when a JSON or package lookup error was caught above, so the load
                // is reported as successful with whatever values were set before the error.
                SDKManager.OnLoadResult(0);
            }

            @Override
            public void onFail() {
                // Failure is reported with code 1, against 0 for success.
                SDKManager.OnLoadResult(1);
                Log.d(TAG, "LoaderListener.onFail");
            }
        });
        // Login and pay listeners are registered in the same call as the loader listener.
        AddListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JKSdk.onActivityResult(mMainActivity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause() {
        JKSdk.onPause(mMainActivity);
    }

    @Override
    public void onActivityResume() {
        JKSdk.onResume(mMainActivity);
    }

    @Override
    public void onActivityDestroy() {
        JKSdk.onDestroy(mMainActivity);
    }

    @Override
    public void onActivityRestart() {
        JKSdk.onRestart(mMainActivity);
    }

    @Override
    public void onActivityStop() {
        JKSdk.onStop(mMainActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        JKSdk.onRequestPermissionsResult(mMainActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void Init(final Context context) {
        mValues = new JSONObject();
        Log.d(TAG, "Init");
    }

    @Override
    public void InitAd() {
        JKSdk.setAdConfigLoadListener(new AdConfigLoadListener() {
            @Override
            public void onSuccess(String jsonStr) {
                SDKManager.IsADConfigLoaded = true;
                Log.d(TAG, "AdConfigLoadListener.OnSuccess:" + jsonStr);
                // jsonStr is spliced in unquoted, so the JS side receives it as an object literal.
                ConchJNI.RunJS("window.JKAndroidAd.adConfigSuccess(" + jsonStr + ")");
            }

            @Override
            public void onFail(String info) {
                Log.d(TAG, "AdConfigLoadListener.onFail:" + info);
                // quote escapes the message into a JS string literal, unlike the success path.
                ConchJNI.RunJS("window.JKAndroidAd.adConfigFail(" + JSONObject.quote(info) + ")");
            }
        });
        int orientation = 1;
        JKSdk.initAd(mMainActivity, String.valueOf(orientation));
        // Ad listeners are attached on the main looper 100 ms after initAd is started, not before
        // it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SetAdListeners();
                Log.d(TAG, "延时100毫秒调用JKSdk.setAdListener");
            }
        }, 100);
        Log.d(TAG, "InitAd");
    }

    private void SetAdListeners() {
        // Each ad event becomes a call on window.JKAndroidAd; single-value events pass the ad type
        // as a quoted string, while show success and close pass one JSON object.
        JKSdk.setAdListener(new AdListener() {
            @Override
            public void loadSuccess(String adType) {
                ConchJNI.RunJS("window.JKAndroidAd.adLoadSuccess('" + adType + "')");
            }

            @Override
            public void loadFail(String adType) {
                ConchJNI.RunJS("window.JKAndroidAd.adLoadFail('" + adType + "')");
            }

            @Override
            public void showSuccess(String adType, String adViewConfig) {
                try {
                    // Wrapping both values in one JSON object gives the JS callback a single
                    // argument holding adType and adViewConfig as strings.
                    JSONObject res = new JSONObject();
                    res.put("adType", adType);
                    res.put("adViewConfig", adViewConfig);
                    ConchJNI.RunJS("window.JKAndroidAd.adShowSuccess(" + res.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showFail(String adType) {
                ConchJNI.RunJS("window.JKAndroidAd.adShowFail('" + adType + "')");
            }

            @Override
            public void adClosed(String adType, boolean isComplete) {
                try {
                    JSONObject res = new JSONObject();
                    res.put("adType", adType);
                    // isComplete goes through as a JSON boolean, not as a string.
                    res.put("isComplete", isComplete);
                    ConchJNI.RunJS("window.JKAndroidAd.adClosed(" + res.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void adClicked(String adType) {
                ConchJNI.RunJS("window.JKAndroidAd.adClicked('" + adType + "')");
            }

            @Override
            public void showComplete(String adType) {
                ConchJNI.RunJS("window.JKAndroidAd.adShowComplete('" + adType + "')");
            }
        });
    }

    private void AddListeners() {
        JKSdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(int code, String message) {
                // Final so the A/B test callback below can add to it and send it later.
                final JSONObject objCallBack = new JSONObject();
                // the login data carries the access token, so only the code is logged
                Log.d("login result", "code=" + code);
                try {
                    // message must be JSON with open_id, access_token and account_type; a missing
                    // key throws and skips the A/B request, so no login result is sent, although
                    // StartTimeLimit still runs.
                    JSONObject result = new JSONObject(message);
                    // The open id is kept for Pay, which sends it as the user id.
                    mOpenId = result.getString("open_id");
                    objCallBack.put("open_id", mOpenId);
                    objCallBack.put("token", result.getString("access_token"));
                    objCallBack.put("account_type", result.getInt("account_type"));
                    objCallBack.put("code", 0);
                    Log.d(TAG, "getABTestVersion");
                    // The login result is delivered only from the A/B callback; if that callback's
                    // message is not valid JSON, the result is still sent, without the abTest key.
                    JKSdk.getABTestVersion();
                    JKSdk.setAbTestInfoListener(new ABTestInfoListener() {
                        @Override
                        public void callback(String message) {
                            Log.d(TAG, "getABTestVersion callback->" + message);
                            try {
                                objCallBack.put("abTest", new JSONObject(message));
                            } catch (JSONException e) {
                                Log.d(TAG, "getABTestVersion err->" + e.getMessage());
                                e.printStackTrace();
                            }
                            SDKManager.OnLoginResult(objCallBack);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every successful login callback, but only the first call starts the
                // timer.
                StartTimeLimit();
            }

            @Override
            public void onFail(int code, String message) {
                JSONObject objCallBack = new JSONObject();
                try {
                    // Login failure reports code 1 with no other fields, whatever code and message
                    // the SDK gave.
                    objCallBack.put("code", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKManager.OnLoginResult(objCallBack);
            }

            @Override
            public void onLogout(int code, String message) {
                SDKManager.OnLogoutResult(null);
                // Once a login has started the time limit, logout schedules message 2, which
                // finishes the activity and exits the process one second later.
                if (mLimitHandler != null) {
                    mLimitHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        });
        JKSdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String message) {
                // Success, failure and cancel all pass the SDK code and message through unchanged;
                // processing is only logged.
                SDKManager.OnPayResult(code, message);
                Log.d(TAG, "onSuccess->" + code + "->" + message);
            }

            @Override
            public void onFail(int code, String message) {
                SDKManager.OnPayResult(code, message);
                Log.d(TAG, "onFail->" + code + "->" + message);
            }

            @Override
            public void onCancel(int code, String message) {
                SDKManager.OnPayResult(code, message);
                Log.d(TAG, "onCancel->" + code + "->" + message);
            }

            @Override
            public void onProcessing(int code, String message) {
                Log.d(TAG, "onProcessing->" + code + "->" + message);
            }
        });
    }

    @Override
    public void Login() {
        JKSdk.showLogin(mMainActivity);
    }

    @Override
    public void Logout() {
        JKSdk.logout();
    }

    @Override
    public void Pay(JSONObject msg) {
        try {
            // All three objects and every field read below are required; any missing key throws
            // and no payment is launched.
            JSONObject orderInfo = msg.getJSONObject("orderInfo");
            JSONObject roleInfo = msg.getJSONObject("roleInfo");
            JSONObject extraParams = msg.getJSONObject("extParams");

            // iap_id is read as an int and turned into a string, e.g. 12 becomes "12".
            String iap_id = orderInfo.getInt("iap_id") + "";
            String cpOrderId = orderInfo.getString("cp_order_id");
            String goodsName = orderInfo.getString("goods_name");
            int realCurrencyAmount = orderInfo.getInt("amount");
            // mOpenId is set only by a successful login, so before one it is null.
            String userId = mOpenId;
            String roleName = roleInfo.getString("role_name");
            int roleCreateTime = roleInfo.getInt("role_create_time");
            int serverId = roleInfo.getInt("server_id");
            int vipLevel = roleInfo.getInt("vip_level");
            int roleLevel = roleInfo.getInt("role_level");
            String roleId = roleInfo.getString("role_id");

            // Currency is fixed to CNY, and extParams is sent as its JSON text.
            JKSdk.launchPay(iap_id, cpOrderId, extraParams.toString(), realCurrencyAmount, "CNY",
                    serverId, roleId, userId, roleName, roleCreateTime, roleLevel, vipLevel,
                    goodsName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Report(JSONObject msg) {
        try {
            // event_id and customizeEvent are both required; the event object is forwarded as its
            // JSON string.
            int eventId = msg.getInt("event_id");
            JSONObject jsonCustomizeEvent = msg.getJSONObject("customizeEvent");
            String customizeEvent = jsonCustomizeEvent.toString();
            JKSdk.customizeEvent(eventId, customizeEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void StartTimeLimit() {
        // The null check makes every call after the first do nothing, so only one tip timer chain
        // and one verification request are started.
        if (mLimitHandler == null) {
            mLimitHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message 1 shows the tip view and reposts itself after 60000 ms, so from the
                    // first minute on a tip appears once a minute for the rest of the process.
                    if (msg.what == 1) {
                        JKSdk.showTipView();
                        mLimitHandler.sendEmptyMessageDelayed(1, 60000);
                    } else if (msg.what == 2) {
                        mMainActivity.finish();
                        System.exit(0);
                    }
                }
            };
            mLimitHandler.sendEmptyMessageDelayed(1, 60000);

            JKSdk.getVerificationInfo();
            JKSdk.setVerificationInfoListener(new VerificationInfoListener() {
                @Override
                public void onVerificationResult(String message) {
                    Log.d(TAG, message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // A missing verified key or bad JSON is only logged; the tip is shown at
                        // once only when verified is false.
                        if (!jsonObject.getBoolean("verified")) {
                            JKSdk.showTipView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
