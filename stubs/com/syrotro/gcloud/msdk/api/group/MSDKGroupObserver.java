// Stand-in for the social service's group observer interface.
package com.syrotro.gcloud.msdk.api.group;

public interface MSDKGroupObserver {
    void onLoadGroupData(MSDKGroupRet groupRet);
}
