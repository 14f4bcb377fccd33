// Stand-in for one picture of a notice.
package com.syrotro.gcloud.msdk.api.notice;

public class MSDKNoticePictureInfo {
    public String noticePicUrl = "";
    public String noticePicHashcode = "";
    public String noticePicTitle = "";
    public String noticePicSize = "";
    public int screenDir;
}
