// Stand-in for the billing SDK's network-request callback.
package com.tencent.midas.api;

public interface IAPMidasNetCallBack {
    void MidasNetError(String reqType, int errCode, String errInfo);

    void MidasNetStop(String reqType);

    void MidasNetFinish(String reqType, String rspbody);
}
