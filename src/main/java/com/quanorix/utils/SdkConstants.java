/*
 * Static strings for the hot-update request, key names, file and directory names, and class and
 * method names held as text. Fields that join others together take their values once, at class
 * load.
 */
package com.quanorix.utils;

public class SdkConstants {
    
    /**
     * The trailing slash gives exactly one separator when hotUpdatePath is appended.
     */
    public static String baseUrl = "https://api.sdkhost.example/";
    public static String hotUpdatePath = "v2/hot-update";
    /**
     * Built from baseUrl and hotUpdatePath at class load, so reassigning either later does not
     * change this value.
     */
    public static String hotUpdateUrl = baseUrl + hotUpdatePath;
    public static String httpMethod = "GET";
    public static String appIdKey = "app_id";
    public static String appKeyKey = "app_key";
    public static String platformIdKey = "platform_id";
    public static String channelKey = "channel";
    public static String channelIdKey = "channel_id";
    public static String filenameKey = "filename";
    public static String storeNameKey = "store_name";
    
    public static String toolsDirName = ".tools";
    /**
     * The platform's DexClassLoader class name stored as text, next to the loadClass method name.
     */
    public static String dexClassLoaderName = "dalvik.system.DexClassLoader";
    public static String loadClassMethodName = "loadClass";
    public static String trackSdkClassName = "com.track.sdk.TrackSDK";
    public static String trackGaClassName = "com.track.sdk.TrackGA";
    public static String googlePayManagerClassName = "com.track.sdk.api.GooglePayManager";
    public static String initMethodName = "init";
    public static String userCenterShareName = "UserCenterShare";
    public static String jarNameKey = "jar_name";
    public static String preJarNameKey = "pre_jar_name";
    public static String bradedexDirName = ".bradedex";
    public static String trackSdkFilePrefix = "tracksdk_";
    public static String apkExtension = ".apk";
    /**
     * Evaluated once at class load to tracksdk_7.0.7.apk, so later changes to the prefix or
     * extension fields do not change it.
     */
    public static String trackSdkFileName = trackSdkFilePrefix +"7.0.7"+ apkExtension;
    
    public static String trackSdkPackage = "com.track.sdk";
    public static String channelExtraKey = "BRADEDEX_CHANNEL";
    public static String appIdExtraKey = "BRADEDEX_APP_ID";
    public static String appKeyExtraKey = "BRADEDEX_APP_KEY";

    private static String signKey = "YOUR_SIGN_KEY";
    
}
