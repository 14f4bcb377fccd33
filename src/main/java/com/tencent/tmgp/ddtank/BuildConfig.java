package com.tencent.tmgp.ddtank;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tmgp.ddtank";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 90041;
  public static final String VERSION_NAME = "1.24.10";
}
