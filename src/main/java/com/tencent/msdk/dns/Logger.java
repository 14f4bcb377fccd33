package com.tencent.msdk.dns;

import android.util.Log;

public final class Logger
{
  private static final String TAG = "MSDKDns";
  public static boolean isDebug = false;

  public static void d(String msg) {
    if (isDebug) Log.d(TAG, msg);
  }

  public static void i(String msg) {
    if (isDebug) Log.i(TAG, msg);
  }

  public static void w(String msg) {
    Log.w(TAG, msg);
  }

  public static void e(String msg) {
    Log.e(TAG, msg);
  }
}
