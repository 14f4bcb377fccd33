/*
 * Stores the Application in a static field, then initializes the DNS resolver and FileDownloader
 * with the application context and sets FileDownloader's global UI-post interval and sub-package
 * size before any activity runs.
 */
package com.zentarel.lib;

import android.content.Context;

import com.ace.gshell.AceApplication;
import com.telvatia.filedownloader.FileDownloader;
import com.tencent.msdk.dns.MSDKDnsResolver;

public class MyApplication extends AceApplication {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        Context context = getApplicationContext();

        MSDKDnsResolver msdkDnsResolver = MSDKDnsResolver.getInstance();
        msdkDnsResolver.init(context); //初始化功能后，才可以使用功能

        FileDownloader.init(getApplicationContext());
        FileDownloader.setGlobalPost2UIInterval(20);
        FileDownloader.setGlobalHandleSubPackageSize(1);

    }

}
