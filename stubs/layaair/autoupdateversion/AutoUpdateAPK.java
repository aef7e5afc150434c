package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Stand-in for the LayaAir APK updater: it finds no update and calls back 1, as SDKManager's
 * own no-update branch does.
 */
public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update");
        callback.onReceiveValue(1);
    }
}
