// Stand-in for the sign-in service's web view: adds the signed-in account to a url and opens it with
// ACTION_VIEW (no in-app browser here).
package com.syrotro.gcloud.msdk.api.webview;

import android.net.Uri;

import com.syrotro.gcloud.msdk.api.login.MSDKLogin;
import com.syrotro.gcloud.msdk.api.login.MSDKLoginRet;
import com.syrotro.gcloud.msdk.api.tools.MSDKTools;

public class MSDKWebView {

    // The url with the signed-in openid and channel as query parameters; unchanged when signed out
    // or when it is null or empty.
    public static String getEncodeUrl(String url) {
        MSDKLoginRet login = MSDKLogin.getLoginRet();
        if (url == null || url.isEmpty() || login.channelID == 0) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("openid", login.openID)
                .appendQueryParameter("channel", login.channel).build().toString();
    }

    public static void openUrl(String url, int screenType, boolean isFullScreen, boolean isUseURLEncode,
                               String extraJson, boolean isBrowser) {
        MSDKTools.view(isUseURLEncode ? getEncodeUrl(url) : url);
    }
}
