package com.zentarel.lib.bean;

/**
 * The payment credentials taken from the last login, read when a payment request is built.
 */
public class PayBean {

    private static PayBean impl;

    private String offerID = "";
    private String openID = "";
    private String openKey = "";
    private String sessionID = "";
    private String sessionType = "";
    private String pf = "";
    private String pfKey = "";
    private String accessToken = "";
    private String payToken = "";

    public static synchronized PayBean getImpl() {
        if (impl == null) {
            impl = new PayBean();
        }
        return impl;
    }

    public String getOfferID() { return offerID; }
    public void setOfferID(String offerID) { this.offerID = offerID; }

    public String getOpenID() { return openID; }
    public void setOpenID(String openID) { this.openID = openID; }

    public String getOpenKey() { return openKey; }
    public void setOpenKey(String openKey) { this.openKey = openKey; }

    public String getSessionID() { return sessionID; }
    public void setSessionID(String sessionID) { this.sessionID = sessionID; }

    public String getSessionType() { return sessionType; }
    public void setSessionType(String sessionType) { this.sessionType = sessionType; }

    public String getPf() { return pf; }
    public void setPf(String pf) { this.pf = pf; }

    public String getPfKey() { return pfKey; }
    public void setPfKey(String pfKey) { this.pfKey = pfKey; }

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public String getPayToken() { return payToken; }
    public void setPayToken(String payToken) { this.payToken = payToken; }
}
