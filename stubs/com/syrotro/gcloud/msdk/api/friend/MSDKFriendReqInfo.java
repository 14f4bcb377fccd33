// Stand-in for the social service's share / message request.
package com.syrotro.gcloud.msdk.api.friend;

public class MSDKFriendReqInfo {
    public int type;
    public String user = "";
    public String title = "";
    public String desc = "";
    public String link = "";
    public String thumbPath = "";
    public String imagePath = "";
    public String extraJson = "";
}
