package com.tencent.gcloud.gpm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.gcloud.gpm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "deployrelease";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.0.0202.1146";
  public static final boolean external = false;
  public static final boolean standalone = false;
  public static final boolean standaloneReport = true;
  public static final boolean appMode = false;
}
