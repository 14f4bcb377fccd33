// Stand-in for the social service's friend-list answer.
package com.syrotro.gcloud.msdk.api.friend;

import com.syrotro.gcloud.msdk.api.MSDKRet;

import java.util.ArrayList;
import java.util.List;

public class MSDKFriendRet extends MSDKRet {
    public List<MSDKFriendInfo> friendInfoList = new ArrayList<>();
}
