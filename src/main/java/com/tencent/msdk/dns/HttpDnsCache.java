package com.tencent.msdk.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class HttpDnsCache
{
  public HttpDnsCache()
  {
  }

  public static String getNetType(Context context)
  {
    try {
      ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = manager.getActiveNetworkInfo();
      if (info == null || !info.isConnected()) {
        return "none";
      }
      return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    } catch (Exception e) {
      Logger.e("get net type fail, msg:" + e.getMessage());
      return "none";
    }
  }

  // Drops the domain's record, so the next lookup asks the resolvers again.
  public static void clearCache(String domain)
  {
    if (domain != null && MSDKDnsResolver.dnsCache != null) {
      MSDKDnsResolver.dnsCache.remove(domain);
      Logger.i("clear cache of " + domain);
    }
  }
}
