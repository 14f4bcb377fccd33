// Stand-in for one friend of the social service's friend list.
package com.syrotro.gcloud.msdk.api.friend;

public class MSDKFriendInfo {
    public String userName = "";
    public String openid = "";
    public int gender;
    public String pictureUrl = "";
    public String province = "";
    public String city = "";
    public String country = "";
    public String language = "";
}
