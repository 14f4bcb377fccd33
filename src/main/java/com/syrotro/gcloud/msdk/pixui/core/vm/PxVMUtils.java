package com.syrotro.gcloud.msdk.pixui.core.vm;

/**
 * PixUI VM 工具
 */
public class PxVMUtils {

    /**
     * The app ships its scripts unencrypted, so there is no key.
     */
    public static String getPixEncryptKey() {
        return "";
    }
}
