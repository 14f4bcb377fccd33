// Stand-in for the MSDK core's script message helper: sends a JSON message to the script VM.
package com.syrotro.gcloud.msdk.pixui.core.tools;

import com.syrotro.gcloud.msdk.pixui.core.vm.MSDKScriptVMManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKPIXMessageUtils {
    public static void sendMsgToJs(String module, String method, Object params) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("module", module);
            msg.put("method", method);
            msg.put("params", params == null ? JSONObject.NULL : JSONObject.wrap(params));
        } catch (JSONException e) {
            MSDKLog.e("", e.toString());
        }
        MSDKScriptVMManager.sendAsyncMessage(msg.toString());
    }
}
