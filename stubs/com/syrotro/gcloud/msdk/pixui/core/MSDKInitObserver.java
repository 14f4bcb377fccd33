// Stand-in for the sign-in service's init observer interface.
package com.syrotro.gcloud.msdk.pixui.core;

import com.syrotro.gcloud.msdk.api.MSDKRet;

public interface MSDKInitObserver {
    void onInitCompleteNotify(MSDKRet ret);
}
