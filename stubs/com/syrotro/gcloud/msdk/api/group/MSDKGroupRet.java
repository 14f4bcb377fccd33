// Stand-in for the social service's group answer: status 1 when the union has a group, 0 when not.
package com.syrotro.gcloud.msdk.api.group;

import com.syrotro.gcloud.msdk.api.MSDKRet;

public class MSDKGroupRet extends MSDKRet {
    public int status;
}
