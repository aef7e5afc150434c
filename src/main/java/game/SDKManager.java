/*
 * Connects the hosting activity, a pluggable SDKInterface and the embedded game engine's
 * JavaScript side, with all state held in static fields. The activity's lifecycle calls go to the
 * SDK right away and reach the engine plugin later through delayed messages on a main-looper
 * Handler. Login, logout, pay and init results go back to JS as ConchJNI.RunJS calls on
 * window.SDKManager. Startup runs InitSDK, then onActivityCreate; OnLoadResult(0) then starts
 * DownloadVersion, which builds the game URL, then CheckApkUpdate, and finally InitEngine, which
 * puts the engine view into the activity. If the version fetch fails, a network-settings dialog is
 * shown, and returning from the settings screen calls SetListeners again.
 */
package game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.ValueCallback;

import com.bradedex.track.JKSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    /**
     * When false, or when APK_UPDATE_URL is empty, CheckApkUpdate skips AutoUpdateAPK and calls
     * its callback with 1 at once.
     */
    public static boolean IsHandleUpdateAPK = true;
    /**
     * Filled by DownloadVersion when the versions JSON has an apk_update_url key; otherwise it
     * stays empty and no APK update runs.
     */
    public static String APK_UPDATE_URL = "";
    /**
     * If this text contains ".js" anywhere, it is used as the game URL itself; otherwise it is a
     * base to which a versions JSON path is appended.
     */
    public static String CDN = "http://stand.alone.version/index_app.js";

    public static Activity mMainActivity;
    private static SDKInterface mSDKInterface;

    /**
     * Passed to startActivityForResult by the network dialog so onActivityResult can recognise the
     * return from the settings screen.
     */
    private static int REQ_OPEN_NETWORK_FOR_SDK = 1001;

    /**
     * Created lazily by GetHandler; message codes are 0 clipboard, 1 plugin pause, 2 plugin
     * resume, 3 APK update check, 4 network dialog.
     */
    private static Handler mHandler;


    /**
     * Stays null until OnLoginResult; the foreground, background and network notifications check
     * it, so JS gets none of them before a login result.
     */
    private static JSONObject mLoginResult;
    /**
     * Kept from the last Pay call whose JSON parsed, so OnPayResult can hand it to the reporter.
     */
    private static JSONObject mPayData;
    /**
     * Built by DownloadVersion and read by InitEngine, so InitEngine must not run before a URL has
     * been built.
     */
    private static StringBuilder mGameUrl;
    private static IReporter mTirdReporter;
    /**
     * Null until InitEngine, which is why every pause, resume and destroy path checks it.
     */
    private static IPlugin mPlugin = null;
    private static IPluginRuntimeProxy mProxy = null;
    /**
     * Chooses the "develop" versions file instead of "product" in DownloadVersion.
     */
    private static boolean IsDebug = false;
    public static boolean IsADConfigLoaded = false;

    /**
     * A null argument falls back to a new JKSDKInterface and calls its Init here; a supplied
     * interface is stored without calling Init. It must run before every other method, since all
     * of them use mSDKInterface.
     */
    public static void InitSDK(Context context, SDKInterface _sdk) {
        if (_sdk == null) {
            _sdk = new JKSDKInterface();
            _sdk.Init(context);
        }
        mSDKInterface = _sdk;
    }

    public static void SetDebugEnable() {
        IsDebug = true;
    }

    /**
     * The stored activity is later used for ads, the clipboard, dialogs and the engine view, and
     * SetListeners runs only after the SDK has seen onActivityCreate.
     */
    public static void onActivityCreate(Activity mainActivity, Bundle savedInstanceState) {
        mMainActivity = mainActivity;
        mSDKInterface.onActivityCreate(mainActivity, savedInstanceState);
        mSDKInterface.SetListeners();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("SDKManager", "onActivityResult " + requestCode + "->" + resultCode);
        // Returning from the network settings screen calls SetListeners again before the result is
        // forwarded as usual.
        if (requestCode == REQ_OPEN_NETWORK_FOR_SDK)
            mSDKInterface.SetListeners();
        mSDKInterface.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * JS hears of the pause at once, while the plugin's pause is delayed 100 ms through message 1.
     */
    public static void onActivityPause() {
        mSDKInterface.onActivityPause();
        NotifyBackground();
        GetHandler().sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Mirrors onActivityPause: JS is notified at once and the plugin resumes 100 ms later through
     * message 2.
     */
    public static void onActivityResume() {
        mSDKInterface.onActivityResume();

        NotifyForeground();
        GetHandler().sendEmptyMessageDelayed(2, 100);
    }

    public static void onActivityDestroy() {
        mSDKInterface.onActivityDestroy();
        if (mPlugin != null) {
            mPlugin.game_plugin_onDestory();
        }
    }

    public static void onActivityRestart() {
        mSDKInterface.onActivityRestart();
    }

    public static void onActivityStop() {
        mSDKInterface.onActivityStop();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mSDKInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void NotifyForeground()
    {
        if (mLoginResult != null) {
            ConchJNI.RunJS("window.SDKManager.AppResumeCallback('')");
        }
    }

    public static void NotifyBackground()
    {
        if (mLoginResult != null) {
            ConchJNI.RunJS("window.SDKManager.AppStopCallback('')");
        }
    }

    /**
     * The data argument is only logged; the reply to JS is the SDK's GetValues JSON, escaped for
     * the single-quoted call.
     */
    public static void Init(String data) {
        Log.d("SDKManager.Init", data);
        ConchJNI.RunJS("window.SDKManager.InitCallback('" + EscapeJS(mSDKInterface.GetValues().toString()) + "')");
    }

    public static void showBannerAd(String adPositionId) {
        Log.d("SDKManager.showBannerAd", adPositionId);
        // This overload always passes position 8 to JKSdk.
        JKSdk.showBannerAd(mMainActivity, 8, adPositionId);
    }
    /**
     * The cast truncates toward zero, so 2.9 becomes 2.
     */
    public static void showBannerAd(String adPositionId,double location) {
        Log.d("SDKManager.showBannerAd", adPositionId);
        JKSdk.showBannerAd(mMainActivity, (int)location, adPositionId);
    }
    public static void showBannerAd(String adPositionId,double px,double py) {
        Log.d("SDKManager.showBannerAd", adPositionId);
        JKSdk.showBannerAd(mMainActivity, (int) px, (int)py, adPositionId);
    }
    public static void showPrivacyAgreement(String privacyUrl) {
        JKSdk.showPrivacyAgreement(privacyUrl);
    }

    public static void InitAd() {
        mSDKInterface.InitAd();
    }

    public static void Login() {
        mSDKInterface.Login();
    }

    public static void Logout() {
        mSDKInterface.Logout();
    }

    /**
     * Text that is not valid JSON is only logged: the SDK's Pay is not called and mPayData keeps
     * its earlier value.
     */
    public static void Pay(String data) {
        try {
            mPayData = new JSONObject(data);
            mSDKInterface.Pay(mPayData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK gets the parsed object first, then the reporter, if one is set, gets the same
     * object.
     */
    public static void Report(String data) {
        try {
            JSONObject o = new JSONObject(data);
            mSDKInterface.Report(o);
            if (mTirdReporter != null)
                mTirdReporter.Report(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 0 starts the version download; every other code does nothing here.
     */
    public static void OnLoadResult(int code)
    {
        if (code == 0)
            DownloadVersion();
    }

    /**
     * On success the reporter gets the data of the last parsed Pay call. msg is parsed and printed
     * again before going into PayCallback, so a msg that is not JSON means JS gets no PayCallback.
     */
    public static void OnPayResult(int code, String msg)
    {
        if (code == 0 && mTirdReporter != null)
            mTirdReporter.OnPay(mPayData);
        try {
            JSONObject o = new JSONObject(msg);
            ConchJNI.RunJS("window.SDKManager.PayCallback('"+EscapeJS(o.toString())+"')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Storing the result turns on the later foreground, background and network notifications; data
     * must not be null because toString is called on it.
     */
    public static void OnLoginResult(JSONObject data)
    {
        mLoginResult = data;
        if (mTirdReporter != null)
            mTirdReporter.OnLogin(data);
        ConchJNI.RunJS("window.SDKManager.LoginCallback('"+EscapeJS(data.toString())+"')");
    }

    // JSON text goes into a single-quoted JS string, so its backslashes and apostrophes are escaped.
    private static String EscapeJS(String text) {
        // Backslashes are doubled first, so a'b\c becomes a\'b\\c; with the quote pass first, the
        // backslash it adds would be doubled too and ' would end as \\', closing the JS string
        // early.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * mLoginResult is not cleared, so notifications to JS go on after a logout.
     */
    public static void OnLogoutResult(JSONObject data)
    {
        if (mTirdReporter != null)
            mTirdReporter.OnLogout(data);
        ConchJNI.RunJS("window.SDKManager.LogoutCallback('')");
    }

    /**
     * Runs on the main thread via GetHandler, which lets background code reach UI work and the
     * engine plugin through message codes.
     */
    private static void HandleMessage(Message msg) {
        if (msg.what == 0) {
            try {
                ClipboardManager cm = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Success or failure of the clipboard write goes back to JS as "0" or "1" through
                // CallBackToJS.
                cm.setPrimaryClip(ClipData.newPlainText(null, (String)msg.obj));
                ExportJavaFunction.CallBackToJS(SDKManager.class, "SetClipboardData", "0");
            } catch (Exception e) {
                ExportJavaFunction.CallBackToJS(SDKManager.class, "SetClipboardData", "1");
            }
            // Drops any queued clipboard message that still holds this same text object.
            mHandler.removeMessages(0, msg.obj);
        } else if (msg.what == 1) {
            if (mPlugin != null)
                mPlugin.game_plugin_onPause();
            // Dropping queued code-1 messages means a backlog of pauses results in one plugin
            // pause call.
            mHandler.removeMessages(1);
        } else if (msg.what == 2) {
            if (mPlugin != null)
                mPlugin.game_plugin_onResume();
            mHandler.removeMessages(2);
        } else if (msg.what == 3) {
            CheckApkUpdate(mMainActivity);
        } else if (msg.what == 4) {
            SettingNetwork(mMainActivity, REQ_OPEN_NETWORK_FOR_SDK);
        }
    }

    /**
     * Built on the main looper, so messages sent from DownloadVersion's worker thread are handled
     * on the UI thread.
     */
    private static Handler GetHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    HandleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * The write is posted to the main thread, and its result reaches JS later through the
     * SetClipboardData callback.
     */
    public static void SetClipboardData(String text) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = text;
        GetHandler().sendMessage(msg);
    }

    public static void CheckPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            // From API 24, if write access to external storage is missing, read, write and
            // install-package permissions are asked for together with request code 1; the answer
            // goes to the SDK through onRequestPermissionsResult.
            if (mMainActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mMainActivity.requestPermissions(
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                        },
                        1);
            }
        }
    }

    /**
     * Needs mMainActivity and mGameUrl to be set. The proxy and options are given before
     * game_plugin_init, and the engine view then replaces the activity's content.
     */
    public static void InitEngine() {
        mProxy = new RuntimeProxy(mMainActivity);
        mPlugin = new GameEngine(mMainActivity);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", mGameUrl.toString());
        mPlugin.game_plugin_init(3);
        mMainActivity.setContentView(mPlugin.game_plugin_get_view());
    }

    //判断当前是否有网络连接
    public static boolean IsOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline; otherwise the network must be both available and
        // connected.
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    /**
     * The state number is sent as a string to NetworkResult, and only after a login result exists.
     */
    public static void SendNetworkStat(int stat)
    {
        if (mLoginResult != null)
            ConchJNI.RunJS("window.SDKManager.NetworkResult('"+stat+"')");
    }


    /**
     * context must be an Activity, because both buttons cast it. "Yes" opens the wireless settings
     * for a result with requestCode and "No" finishes the activity; touching outside does not
     * dismiss the dialog.
     */
    public static void SettingNetwork(final Context context, final int requestCode) {
        AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
        pBuilder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        pBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface p_pDialog, int arg1) {
                Log.i("SDKManager", "on click set network");
                Intent intent;
                try {
                    String sdkVersion = android.os.Build.VERSION.SDK;
                    // Above API 10 the public wireless-settings action is used; older systems get
                    // an explicit settings component with a VIEW action.
                    if (Integer.valueOf(sdkVersion) > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    Log.i("SDKManager", "set network result");
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    Log.i("SDKManager", e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        pBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog alertdlg = pBuilder.create();
        alertdlg.setCanceledOnTouchOutside(false);
        alertdlg.show();
    }

    /**
     * With updating enabled and a URL set, AutoUpdateAPK passes its integer result on to callback;
     * otherwise callback gets 1 at once.
     */
    public static void CheckApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (IsHandleUpdateAPK && !"".equals(APK_UPDATE_URL)) {
            Log.e("0", "==============Java流程 checkApkUpdate");
            new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                @Override
                    public void onReceiveValue(Integer integer) {
                    Log.e("", ">>>>>>>>>>>>>>>>>>");
                    callback.onReceiveValue(integer);
                }
            });


        } else {
            Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
            callback.onReceiveValue(1);
        }
    }

    public static void CheckApkUpdate(final Context context) {
        // The engine config is loaded from /assets/config.ini on the activity's class resources
        // before the update check.
        InputStream inputStream = mMainActivity.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inputStream);
        // The callback ignores the integer, so the engine starts whatever the update check
        // returns.
        CheckApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                SDKManager.InitEngine();
            }
        });
    }

    /**
     * Example: app_id 10, platform_id 2, not debug gives <CDN>/versions/10_2_product.json; the
     * game URL becomes cdn/index?appId=10&pid=2&channelId=..&distributorId=.. followed by every
     * other JSON key, env and time.
     */
    public static void DownloadVersion()
    {
        // In the direct case no request is made and the update check runs on the calling thread.
        if (CDN.indexOf(".js") > -1) {
            mGameUrl = new StringBuilder(CDN);
            CheckApkUpdate(mMainActivity);
        } else {
            // The HTTP request runs on a new thread, and its outcome returns to the main thread
            // only as message 3 or message 4.
            new Thread() {
                public void run() {
                    try {
                        JSONObject values = mSDKInterface.GetValues();
                        String env;
                        if (IsDebug)
                            env = "develop";
                        else
                            env = "product";
                        final String app_id = values.getString("app_id");
                        final String platform_id = values.getString("platform_id");
                        String versionUrl = CDN + "/versions/" + app_id + "_" + platform_id + "_" + env + ".json";
                        Log.i("DownloadVersion", versionUrl);
                        URL url = new URL(versionUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // A connect that takes longer than 6 seconds throws an IOException, which
                        // leads to the network dialog.
                        conn.setConnectTimeout(6000);
                        conn.setUseCaches(false);
                        conn.connect();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();
                        conn.disconnect();
                        JSONObject json = new JSONObject(result.toString());
                        Iterator<String> keys = json.keys();
                        // A JSON without cdn or index throws JSONException, as do missing app_id,
                        // platform_id, channel_id or distributor_id values.
                        mGameUrl = new StringBuilder(json.getString("cdn"));
                        mGameUrl.append("/" + json.getString("index"));
                        mGameUrl.append("?appId=" + app_id);
                        mGameUrl.append("&pid=" + platform_id);
                        mGameUrl.append("&channelId=" + values.getString("channel_id"));
                        mGameUrl.append("&distributorId=" + values.getString("distributor_id"));
                        // Keys other than apk_update_url, including cdn and index, are appended as
                        // &key=value in the JSON's iteration order.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if ("apk_update_url".equals(key))
                                APK_UPDATE_URL = json.getString(key);
                            else
                                mGameUrl.append("&" + key + "=" + json.get(key));
                        }
                        mGameUrl.append("&env=" + env);
                        // The time is appended as the Date's toString text.
                        mGameUrl.append("&time=" + Calendar.getInstance().getTime());
                        // Message 3 runs CheckApkUpdate on the main thread, which then starts the
                        // engine.
                        GetHandler().sendEmptyMessageDelayed(3, 1);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // A bad URL, a JSON error or an I/O error all end in message 4, the
                        // network-settings dialog.
                        GetHandler().sendEmptyMessage(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        GetHandler().sendEmptyMessage(4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        GetHandler().sendEmptyMessage(4);
                    }
                }
            }.start();
        }
    }

}
