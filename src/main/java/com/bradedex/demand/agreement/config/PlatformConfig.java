package com.bradedex.demand.agreement.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PlatformConfig {
    private static PlatformConfig instance;

    private static Map values;

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    /*配置文件*/
    /*App ID*/
    public static final String App_ID = "app_id";
    /*平台ID*/
    public static final String Platform_ID = "platform_id";

    public static final String VERSION = "version";

    public static final String SINGLE = "single";

    public static final String IS_HIDE_LOGO = "hide_logo";

    public static final String CHANGE_UPDATE_PRIVACY = "change_update_privacy";

    public static final String OPEN_PERMISSION_DESCRIPTION = "open_permission_description";

    public static final int NONE_EXISTED_ID = -10086;

    /**
     * Loads TrackSdkConfig.properties from assets until a load succeeds. Call it before any
     * getter. Keys and values are stored as strings.
     */
    public static void init(Context context) {
        if (values == null) {
            // A failed load clears the map again, so the getters give their defaults and a later
            // init tries the load once more.
            values = new HashMap();
            String filename = "TrackSdkConfig.properties";
            try {
                InputStream inputStream = context.getAssets().open(filename);
                Properties properties = new Properties();
                properties.load(new InputStreamReader(inputStream, "UTF-8"));
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    values.put(entry.getKey(), entry.getValue());
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                values = null;
            }
        }
    }

    public int getAppId() {
        // NONE_EXISTED_ID is returned before init or after a failed load. After a load, a missing
        // or non-numeric value makes Integer.valueOf throw NumberFormatException.
        return values != null ? Integer.valueOf((String) values.get(App_ID)) : NONE_EXISTED_ID;
    }

    public int getPlatformId() {
        return values != null ? Integer.valueOf((String) values.get(Platform_ID)) : NONE_EXISTED_ID;
    }

    public String getVersion() {
        // "debug" is returned before init or after a failed load. After a load, a missing key gives
        // null.
        return values != null ? (String) values.get(VERSION) : "debug";
    }

    public String get(String key) {
        return values != null ? (String) values.get(key) : null;
    }

}
