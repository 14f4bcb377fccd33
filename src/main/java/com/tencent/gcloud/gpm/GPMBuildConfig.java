package com.tencent.gcloud.gpm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class GPMBuildConfig {
  public static final String VERSION_NAME = "8.3.6.2.3.1";
  /**
   * A plain int allows numeric comparison, unlike VERSION_NAME.
   */
  public static final int VERSION_CODE = 836;
  public static final int SUB_VERSION_CODE = 20250326;
}
