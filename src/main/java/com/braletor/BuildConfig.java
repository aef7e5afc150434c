package com.braletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean RC = false;
    public static final String SUPER_CLASS_PATH = "";
    public static final String SUPER_CLASS_NAME = "";
    public static final String CLASS_PATH = "com.bradedex.cathouse.jrtt1.wxapi";
    public static final String CLASS_NAME = "WXEntryActivity";
    public static final String APPLICATION_ID = "com.bradedex.cathouse.jrtt1";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bradedexPengpengmiaoJavanative";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.0.0";
    // Fields from product flavor: bradedexPengpengmiaoJavanative
    public static final String FLAVOR_channel = "bradedex";
    public static final String FLAVOR_game = "pengpengmiao";
    public static final String FLAVOR_gametype = "javanative";
    public static final String VENDOR = "cps";
}
