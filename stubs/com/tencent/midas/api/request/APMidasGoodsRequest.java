// Stand-in for the billing SDK's goods request, with the display options PayHelper sets.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int mallType;
    public int tokenType;
    public String prodcutId = "";
    public String goodsTokenUrl = "";
    public int resId;
    public ExtendInfo extendInfo = new ExtendInfo();

    public static class ExtendInfo {
        public String unit = "";
        public boolean isShowNum = true;
        public boolean isShowListOtherNum = true;
    }
}
