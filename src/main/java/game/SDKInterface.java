/*
 * Gives SDKManager one set of calls for a sign-in and payment SDK. Its methods cover setup and
 * ads, activity lifecycle and result forwarding, login and logout, payment and event reports, and
 * a JSON object of values for the game. The activity hooks are meant to be called from the
 * matching Activity callbacks, in the same order.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * What SDKManager needs of a sign-in/pay SDK; JKSDKInterface is the one it creates.
 */
public interface SDKInterface {
    JSONObject GetValues();

    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void SetListeners();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void onActivityRestart();

    void onActivityStop();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void Init(Context context);

    void InitAd();

    void Login();

    void Logout();

    void Pay(JSONObject msg);

    void Report(JSONObject msg);
}
