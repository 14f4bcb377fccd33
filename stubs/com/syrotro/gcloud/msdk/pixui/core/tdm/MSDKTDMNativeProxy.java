// Stand-in for the MSDK core's bridge to the TDM analytics service: logs the report.
package com.syrotro.gcloud.msdk.pixui.core.tdm;

import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;

import java.util.Map;

public class MSDKTDMNativeProxy {
    public static void reportLog(Map<String, String> map) {
        MSDKLog.d("", "TDM report : " + map);
    }
}
