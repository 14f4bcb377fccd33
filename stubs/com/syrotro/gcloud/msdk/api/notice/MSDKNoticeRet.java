// Stand-in for the notice service's answer: the notices found.
package com.syrotro.gcloud.msdk.api.notice;

import com.syrotro.gcloud.msdk.api.MSDKRet;

import java.util.ArrayList;
import java.util.List;

public class MSDKNoticeRet extends MSDKRet {
    public List<MSDKNoticeInfo> noticeInfoList = new ArrayList<>();
}
