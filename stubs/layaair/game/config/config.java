/*
 * Creates its single instance lazily on first request; init closes the given stream itself and
 * only logs a failed read.
 */
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the LayaAir engine's config: init loads the stream as properties.
 */
public class config {
    private static config instance;
    private final Properties properties = new Properties();

    public static config GetInstance() {
        if (instance == null) {
            instance = new config();
        }
        return instance;
    }

    public void init(InputStream inputStream) {
        try {
            properties.load(inputStream);
            inputStream.close();
            Log.i("config", "init " + properties);
        } catch (IOException e) {
            Log.w("config", "init failed: " + e);
        }
    }
}
