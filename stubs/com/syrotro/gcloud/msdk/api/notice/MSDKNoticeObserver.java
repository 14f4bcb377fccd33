// Stand-in for the notice service's observer interface.
package com.syrotro.gcloud.msdk.api.notice;

public interface MSDKNoticeObserver {
    void onLoadNoticeData(MSDKNoticeRet ret);
}
