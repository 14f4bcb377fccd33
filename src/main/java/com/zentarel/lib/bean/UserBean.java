package com.zentarel.lib.bean;

/**
 * The signed-in account as the SDK reported it, kept for the game for the life of the process.
 */
public class UserBean {

    private static UserBean impl;

    private String openID = "";
    private int flag;
    private int platform;
    private String channel = "";
    private String registerChannelID = "";
    private String pf = "";
    private String pfKey = "";
    private String accessToken = "";
    private String payToken = "";
    private int openFrom;
    private String openFromOpenID = "";
    // -1 until the SDK reports its init: 0 done, 1 failed.
    private int finishInitStatus = -1;

    public static synchronized UserBean getImpl() {
        if (impl == null) {
            impl = new UserBean();
        }
        return impl;
    }

    public String getOpenID() { return openID; }
    public void setOpenID(String openID) { this.openID = openID; }

    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }

    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }

    public String getRegisterChannelID() { return registerChannelID; }
    public void setRegisterChannelID(String registerChannelID) { this.registerChannelID = registerChannelID; }

    public String getPf() { return pf; }
    public void setPf(String pf) { this.pf = pf; }

    public String getPfKey() { return pfKey; }
    public void setPfKey(String pfKey) { this.pfKey = pfKey; }

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public String getPayToken() { return payToken; }
    public void setPayToken(String payToken) { this.payToken = payToken; }

    public int getOpenFrom() { return openFrom; }
    public void setOpenFrom(int openFrom) { this.openFrom = openFrom; }

    public String getOpenFromOpenID() { return openFromOpenID; }
    public void setOpenFromOpenID(String openFromOpenID) { this.openFromOpenID = openFromOpenID; }

    public int getFinishInitStatus() { return finishInitStatus; }
    public void setFinishInitStatus(int finishInitStatus) { this.finishInitStatus = finishInitStatus; }
}
