/*
 * Holds the app's custom permission names, each prefixed with the same application ID that
 * BuildConfig carries.
 */
package com.braletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.bradedex.cathouse.jrtt1.permission.KW_SDK_BROADCAST";
    public static final String TT_PANGOLIN = "com.bradedex.cathouse.jrtt1.openadsdk.permission.TT_PANGOLIN";
  }
}
