package com.tencent.gcloud.gcloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String GCLOUD_VERSION_DETAIL = "2.19.02.gcloud-dev-v2.19.2.fa84e59c";
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.gcloud.gcloud";
  public static final String BUILD_TYPE = "release";
}
