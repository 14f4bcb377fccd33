// Stand-in for one notice of the notice service.
package com.syrotro.gcloud.msdk.api.notice;

import java.util.ArrayList;
import java.util.List;

public class MSDKNoticeInfo {
    public String noticeID = "";
    public String noticeGroup = "";
    public String language = "";
    public int noticeType;
    public int order;
    public long beginTime;
    public long endTime;
    public long updateTime;
    public String webUrl = "";
    public String extraJson = "";
    public MSDKNoticeTextInfo textInfo = new MSDKNoticeTextInfo();
    public List<MSDKNoticePictureInfo> picUrlList = new ArrayList<>();
}
