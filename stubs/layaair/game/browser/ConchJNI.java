package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's JS bridge: RunJS is the game's JS side, here only logged.
 */
public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS " + script);
    }
}
