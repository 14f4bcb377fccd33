// Stand-in for the billing SDK's pay callback: the answer of a launched payment, or a request to sign in.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
