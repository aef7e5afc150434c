/*
 * Gathers the shared string keys, ad network identifiers, request settings and layout lookups as
 * static members; the only behaviour is the AdSubType enum's id getter. Final fields are fixed
 * keys. The non-final static fields, such as the CHANNEL_AD_* ids, URL_AGREEMENT and the HTTP
 * strings, are writable slots that any caller can assign at run time, so every reader sees
 * whatever value was written last.
 */
package com.braletor.ads;

import android.view.Gravity;

/**
 * 所有key
 */
public class Constant {
    //******************广告
    public static final String AD_TYRE = "ad_type";
    public static final String SUB_TYRE = "sub_type";
    public static final String AD_ERROR_CODE = "ad_errcode";
    public static final String AD_ERROR_MSG = "ad_errmsg";
    public static final String PAGE_ID = "page_id";
    /**
     * This value is camelCase, unlike the snake_case keys around it, so it must be matched
     * exactly.
     */
    public static final String AD_POSITION_ID = "adPositionId";
    public static final String AD_FEED_EXPRESS_TYPE = "ad_feed_express_type";
    /**
     * SUB_TYRE and AD_SUB_TYPE both hold "sub_type", so either constant names the same key.
     */
    public static final String AD_SUB_TYPE = "sub_type";
    public static final String CLIENT_EVENT_TIME = "client_event_time";
    public static final String AD_VIEW_DATA = "ad_view_config";
    public static final String AD_ECPM="ad_ecpm";
    public static final String AD_ECPM_CURRENCY="ad_ecpm_currency";

    //******************广告平台
    public static final String GRID_XIAOMI = "xiaomi";
    public static final String GRID_HUAWEI = "huawei";
    public static final String GRID_TOPON = "topon";
    public static final String GRID_OPPO = "oppo";
    public static final String GRID_QIANMIAN = "qianmian";
    public static final String GRID_BAIDU = "baidu";
    public static final String GRID_MOBRAIN = "mobrain";
    public static final String GRID_KUAISHOU = "kuaishou";
    public static final String GRID_UC = "uc";
    public static final String GRID_NUBIA = "nubia";
    public static final String GRID_LENOVO = "lenovo";
    public static final String GRID_MEIZU = "meizu";
    public static final String GRID_JIUMENG = "jiumeng";
    public static final String GRID_AD360 = "ad360";
    public static final String GRID_VIVO = "vivo";
    public static final String GRID_GDT = "gdt";
    public static final String GRID_BLACK = "black";
    public static final String GRID_AD4399 = "ad4399";

    public static final String KEY_PLATFORM_AD_APP_ID = "platform_ad_app_id";
    public static final String KEY_PLATFORM_AD_KEY_ID = "platform_ad_key_id";
    public static final String KEY_PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String KEY_PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String KEY_PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";
    public static final String KEY_PLATFORM_AD_SPLASH_ID = "platform_ad_splash_id";

    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";

    /*分包以后的类名包名*/
    public static final String CHANNEL_AD = "channel_ad";
    /**
     * This ends with a dot so a simple class name can be appended, e.g. CLASS_PACKAGE + "X" gives
     * "com.braletor.channel.ad.provider.X".
     */
    public static final String CLASS_PACKAGE = "com.braletor.channel.ad.provider.";


    /*channel_package获取字段*/
    public static final String APP_VERSION = "app_version";
    public static final String IS_OPEN_SPLASH = "isOpenSplash";
    public static final String SHOW_NATIVE_SPLASH_FIRST = "showNativeSplashFirst";
    public static final String NATIVE_SPLASH_ID = "nativeSplashId";
    /**
     * These are not final and start out empty, so code reading them gets whatever id some caller
     * last assigned.
     */
    public static String CHANNEL_AD_APP_ID = "";
    public static String CHANNEL_AD_KEY_ID = "";
    public static String CHANNEL_AD_BANNER_ID = "";
    public static String CHANNEL_AD_INTER_ID = "";
    public static String CHANNEL_AD_REWARD_ID = "";
    public static String CHANNEL_AD_SPLASH_ID = "";
    public static String CHANNEL_AD_NATIVE_ID = "";
    public static final String XIAOMI_APPKEY = "fake_app_key";
    public static final String XIAOMI_APPTOKEN = "fake_app_token";

    /**
     * Not final, so these flag values can be reassigned, and comparisons against them use whatever
     * values they hold at that moment.
     */
    public static int AGREEMENT_IS_SHOW = 1;
    public static int AGREEMENT_IS_CLOSE = 0;

    //******************广告类型
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_BANNER_AD = "open_banner_ad";
    public static final String OPEN_INTER_AD = "open_inter_ad";
    public static final String OPEN_REWARD_AD = "open_reward_ad";
    /**
     * The encoding is inverted: "1" means the ad SDK is closed and "0" means it is open.
     */
    public static final String CLOSE_AD_SDK = "1";
    public static final String OPEN_AD_SDK = "0";
    public static final String O7_ADS_SPLASH_EVENT = "o7_ads_splash_event";
    public static final String O7_ADS_SPLASH_SHOWN = "splash-shown";
    public static final String O7_ADS_SPLASH_SHOWN_FAILED = "splash-shown-failed";
    public static final String CODE = "code";
    public static final String SWITCHS = "switchs";
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String IS_COMPLETE = "is_complete";
    public static final String SERVER_ID = "server_id";


    /**
     * Despite its name, STRING holds a single slash separator.
     */
    public static final String STRING = "/";
    public static final String TAG = "LogUtils";
    public static final String NETWORK_ERROR_TIPS = "当前网络状况不佳";
    /**
     * Unlike the other URLs this one is not final, and it ends with a slash so a path can be
     * appended directly.
     */
    public static String URL_AGREEMENT = "http://cdn.example/";
    public static final String URL_AGREENMENT_CONFIG = "https://api.example/v2/commonServer/app-config/get-agreement-config";
    public static final String URL_AD_SWITCH = "https://api.example/v1/commonServer/adSwitch";
    public static final String URL_AD_CONFIG = "https://api.example/v2/commonServer/getAdConfig";
    public static final String URL_PLATFORM_CONFIG = "https://api.example/v1/commonServer/getConfigData";
    public static final String URL_AD_PRIORITY_CONFIG = "https://api.example/v2/commonServer/app-config/get-ad-config";

    /**
     * Not final, so these header and method strings can be reassigned by any caller.
     */
    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    public static String POST = "POST";
    public static String GET = "GET";
    public static final int CONNECT_TIMEOUT = 2018;


    /**
     * Each constant carries its type id as a string, read through getTypeId; for example,
     * NATIVE_BIG_IMAGE_INTER.getTypeId() returns "33".
     */
    public enum AdSubType {
        NATIVE_ICON("24"),
        NATIVE_SMALL_IMAGE_INTER("32"),
        NATIVE_BIG_IMAGE_INTER("33"),
        NATIVE_BIG_IMAGE_SPLASH("43");

        /**
         * Set only by the constructor, so each constant's id stays fixed for the life of the
         * program.
         */
        private String typeId;

        AdSubType(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeId() {
            return typeId;
        }
    }


    /**
     * Index 0 is -1, meaning no gravity, and indexes 1 to 9 walk a 3x3 grid row by row from
     * top-left to bottom-right; for example, LOCATION[5] is Gravity.CENTER and LOCATION[8] is
     * BOTTOM|CENTER_HORIZONTAL. Because the array is public, any caller can change its elements.
     */
    public static final int[] LOCATION=new int[]{-1, Gravity.TOP|Gravity.LEFT,
            Gravity.TOP|Gravity.CENTER_HORIZONTAL, Gravity.TOP|Gravity.RIGHT, Gravity.CENTER_VERTICAL|Gravity.LEFT,
            Gravity.CENTER, Gravity.CENTER_VERTICAL|Gravity.RIGHT, Gravity.BOTTOM|Gravity.LEFT,
            Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM|Gravity.RIGHT};



    /**
     * Row codes 1 to 3 for top, center and bottom. This interface shares the name LOCATION with
     * the array above without clashing, because Java keeps type names and field names in separate
     * namespaces.
     */
    public interface LOCATION{
        int TOP=1;
        int CENTER=2;
        int BOTTOM=3;
    }

}
