// Stand-in for the sign-in and social service's common answer: what each of its calls reports.
package com.syrotro.gcloud.msdk.api;

public class MSDKRet {
    // The stand-ins' own non-zero retCodes.
    public static final int NEED_LOGIN = 1;        // no account is signed in
    public static final int NOT_SUPPORTED = 2;     // a channel the service does not serve
    public static final int APP_NOT_INSTALLED = 3; // the channel's app is missing
    public static final int INVALID_ARGUMENT = 4;  // the request lacks what it needs
    public static final int THIRD_ERROR = 5;       // the platform refused: its code is in thirdCode
    public static final int BAD_DATA = 6;          // stored data could not be read

    public int methodNameID;
    public int retCode;
    public int thirdCode;
    public String retMsg = "";
    public String extraJson = "";

    public MSDKRet() {
    }

    public MSDKRet(int methodNameID, int retCode, String retMsg) {
        this.methodNameID = methodNameID;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{methodNameID=" + methodNameID + ", retCode=" + retCode
                + ", thirdCode=" + thirdCode + ", retMsg=" + retMsg + ", extraJson=" + extraJson + "}";
    }
}
