// Stand-in for the protection SDK's download progress callback: the call HttpUtil makes as bytes
// arrive.
package com.tencent.tp.util;

public interface DownloadCallback
{
    void onProgress(int current, int total);
}
