// Stand-in for the social service's friend observer interface.
package com.syrotro.gcloud.msdk.api.friend;

import com.syrotro.gcloud.msdk.api.MSDKRet;

public interface MSDKFriendObserver {
    void onDeliverMessageNotify(MSDKRet baseRet);

    void onQueryFriendNotify(MSDKFriendRet friendRet);
}
