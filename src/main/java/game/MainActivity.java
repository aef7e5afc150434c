/*
 * The game's one activity starts by showing the splash and setting up the SDK. It then hands each
 * lifecycle callback, each activity result and each permission result to SDKManager's statics,
 * after the framework's own handling. With no network at start it asks SDKManager to open the
 * network settings. The answer comes back through onActivityResult under REQ_OPEN_NETWORK_FOR_SDK,
 * and SDKManager then retries the load.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's start: shows the splash, sets up the SDK and forwards the activity's lifecycle to
 * SDKManager.
 */
public class MainActivity extends Activity {
    /**
     * GameTest expects this exact code on the settings screen it starts for result.
     */
    private static final int REQ_OPEN_NETWORK_FOR_SDK = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash comes first so that it covers the screen while InitSDK and the network check
        // run.
        JSBridge.showSplash(this);
        SDKManager.InitSDK(this, null);
        SDKManager.onActivityCreate(this, savedInstanceState);
        // When offline, SDKManager asks the user first; declining finishes the activity.
        if (!SDKManager.IsOpenNetwork(this)) {
            SDKManager.SettingNetwork(this, REQ_OPEN_NETWORK_FOR_SDK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This also carries the settings screen's answer for REQ_OPEN_NETWORK_FOR_SDK. Any result
        // code, even RESULT_CANCELED, leads to another load attempt.
        SDKManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.onActivityDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.onActivityRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.onActivityStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
