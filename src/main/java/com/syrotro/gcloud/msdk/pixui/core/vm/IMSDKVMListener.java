package com.syrotro.gcloud.msdk.pixui.core.vm;

/**
 * Told by MSDKScriptVMManager.loadVM how the core script VM came up and what its scripts send.
 */
public interface IMSDKVMListener {
    /**
     * @param success true once every script is loaded; false with the uri of a script that failed
     */
    void onVmInitComplete(boolean success, String msg);

    void onReceiveMessage(String msg);
}
