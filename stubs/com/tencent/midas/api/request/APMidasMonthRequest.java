// Stand-in for the billing SDK's monthly-service (VIP) request.
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode = "";
    public String serviceName = "";
    public String remark = "";
    public int serviceType;
}
