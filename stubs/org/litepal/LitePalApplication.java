package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Replacement for LitePal (served by no registry here): the application class named in the
 * manifest, through which LitePal reaches a Context.
 */
public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
