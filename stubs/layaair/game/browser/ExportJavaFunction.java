package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's callback into JS: logged with its arguments.
 */
public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", "CallBackToJS " + cls.getSimpleName() + "." + method + " " + value);
    }
}
