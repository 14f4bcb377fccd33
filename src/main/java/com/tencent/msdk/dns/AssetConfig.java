/*
 * Reads one setting from a properties file in the app's assets and returns it trimmed. Every
 * failure comes back as an empty string, never null.
 */
package com.tencent.msdk.dns;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AssetConfig
{
  public static String configFile = "dnsconfig.ini";

  /**
   * Returns "" when the context is null, when the key is missing or blank, or when the asset
   * cannot be opened or parsed. On the parse or open failure it also logs a hint naming the file.
   */
  public static String getConfigValue(Context context, String configFile, String key)
  {
    String value = "";
    if (context == null) {
      return value;
    }
    try (InputStream is = context.getResources().getAssets().open(configFile))
    {
      Properties properties = new Properties();
      properties.load(is);
      value = properties.getProperty(key, "");
      if ((value == null) || (value.length() == 0)) {
        Logger.d("no key: " + key);
        return "";
      }
      return value.trim();
    }
    catch (IOException e) {
      e.printStackTrace();
      Logger.w("Please check your " + configFile + " file under /assets/");
    }
    return value;
  }
}
