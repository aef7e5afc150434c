/*
 * Static entry points for the game's JavaScript, used to control the native splash dialog and to
 * poll network state; several splash methods have empty bodies and do nothing. showSplash stores
 * the dialog that hideSplash later dismisses. checkTimer keeps reporting connectivity to
 * SDKManager and retries ad setup until the ad config has loaded.
 */
package game;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * js调用的android功能桥接
 */
public class JSBridge {
    public static SplashDialog mSplashDialog;
    /**
     * 初始载入完成，关闭初始界面
     */
    public static void hideSplash() {
        // Does nothing if showSplash never ran, so permission checks start only after a splash has
        // been dismissed.
        if (mSplashDialog != null) {
            mSplashDialog.dismissSplash();
            SDKManager.CheckPermissions();
        }
    }
    /**
     * 设置字体颜色（暂不处理）
     */
    public static void setFontColor(String colorString) {
    }
    /**
     * 设置提示信息（暂不处理）
     */
    public static void setTips(JSONArray array) {
    }
    /**
     * 设置初始页面背景（暂不处理）
     */
    public static void bgColor(String colorString) {
    }
    /**
     * 设置进度（暂不处理）
     */
    public static void loading(double percent) {
    }
    /**
     * 显示初载状态（暂不处理）
     */
    public static void showTextInfo(boolean isshowTextInfo) {
    }
    /**
     * 显示loading页面
     */
    public static void showSplash(Context context) {
        mSplashDialog = new SplashDialog(context) ;
        mSplashDialog.showSplash();
    }
    /**
     * Timer 定时检测网络状态
     */
    public static void checkTimer() {
        Timer timer = new Timer ();
        // Runs on the Timer's background thread, first at once and then every 3500 ms; each
        // checkTimer call starts another timer that keeps running.
        TimerTask task = new TimerTask() {
            @Override
            public void run () {
                try {
                    int curState = 0;
                    if (SDKManager.IsOpenNetwork(SDKManager.mMainActivity)) {
                        curState = 1 ;
                    }
                    Log.i("Network", "xyz---CurNetwork：" + curState);
                    SDKManager.SendNetworkStat(curState);
                    // While the device is online, InitAd is retried on each tick until the ad
                    // config success callback sets IsADConfigLoaded.
                    if (curState == 1) {
                        if (!SDKManager.IsADConfigLoaded) {
                            SDKManager.InitAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 3500) ;
    }
}
