// Stand-in for the sign-in service's login answer: the signed-in account.
package com.syrotro.gcloud.msdk.api.login;

import com.syrotro.gcloud.msdk.api.MSDKRet;

public class MSDKLoginRet extends MSDKRet {
    public String openID = "";
    public String channel = "";
    public int channelID;
    public String pf = "";
    public String pfKey = "";
    public String token = "";
    public String channelInfo = "";
    public String regChannelDis = "";
    public String userName = "";
    public int gender;
    public String pictureUrl = "";

    @Override
    public String toString() {
        return super.toString() + "{openID=" + openID + ", channel=" + channel + ", channelID=" + channelID + "}";
    }
}
