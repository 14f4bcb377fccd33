// Stand-in for a notice's text part.
package com.syrotro.gcloud.msdk.api.notice;

public class MSDKNoticeTextInfo {
    public String noticeTitle = "";
    public String noticeContent = "";
    public String noticeRedirectUrl = "";
}
