/*
 * Starts Midas payments for native code and returns their results. The static entry points wrap a
 * JSON string in a Bundle under the key "json" and post it to a shared Handler, which calls the
 * matching instance method on Native.context; that instance parses the JSON, fills a Midas request
 * and launches it with itself as the callback. Midas then reports back through MidasPayCallBack,
 * which serializes the response and passes it to nativePayCallback, or through MidasPayNeedLogin
 * and the net callbacks. Native.context must refer to a live PayHelper before any posted message
 * is handled.
 */
package com.zentarel.lib.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.login.MSDKLogin;
import com.zentarel.lib.Native;
import com.zentarel.lib.bean.PayBean;
import com.zentarel.lib.bean.UserBean;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayHelper extends ShareHelper implements IAPMidasNetCallBack, IAPMidasPayCallBack {

        /**
         * APP_ID and PAY_ENV can be replaced at run time by setPayParam; APP_KEY has no setter
         * here.
         */
        public static String APP_ID = "YOUR_MIDAS_APP_ID";
        public static String APP_KEY = "YOUR_MIDAS_APP_KEY";
        public static String PAY_ENV = "release";
        
        /**
         * Message codes that select which Native.context method the handler calls; each public
         * static entry point posts exactly one of them.
         */
        private static final int PAY = 1;
        private static final int PAY_VIP = 2;
        private static final int PAY_GOODS = 3;
        private static final int INIT_PAY = 4;

        /**
         * Created by a static initializer with the no-argument constructor, so it binds to the
         * Looper of the thread that first loads PayHelper, and every request method below runs on
         * that thread; loading the class on a thread without a Looper throws.
         */
        private static Handler handler = new Handler() {
             @Override
             public void handleMessage(Message msg) 
             {
                 super.handleMessage(msg);
                 Bundle bundle = msg.getData();
                 // Unknown what codes fall through with no action.
                 switch(msg.what){
                     case PAY:
                	 	Native.context.pay(bundle);
                         break;
                         
                     case PAY_VIP:
                    	Native.context.payVIP(bundle);
                        break;
                       
                     case PAY_GOODS:
                    	Native.context.payGoods(bundle);
                        break;
                        
                     case INIT_PAY:
                    	Native.context.initMidasPayAPI(bundle);
                    	 break;
                 }
             }
        };
        
        /**
         * Replaces the stored app ID and environment; APP_KEY is left as it was.
         */
        public static void setPayParam(String strMidasAppID, String strMidasEvn) {
        	PayHelper.APP_ID = strMidasAppID;
        	PayHelper.PAY_ENV = strMidasEvn;
        	Log.v("Midas", PayHelper.APP_ID + PayHelper.PAY_ENV);
        }
        
        /**
         * Posts the JSON so that initialization runs on the handler's thread rather than the
         * caller's.
         */
        public static void initMidasPayAPI(String json) {
        	sendMessage(INIT_PAY, json);
        }

        /**
         * Expects offerID, openID, openKey, sessionID, sessionType, pf, pfKey and env; getString
         * throws on any missing key, so Midas is not initialized and only the error is logged.
         */
        public void initMidasPayAPI(Bundle bundle) {
            try {
            	String json = bundle.getString("json");
            	JSONObject jsonObj = new JSONObject(json);
            	APMidasBaseRequest reqMidas = new APMidasGameRequest();
            	reqMidas.offerId = jsonObj.getString("offerID");
            	reqMidas.openId = jsonObj.getString("openID");
            	reqMidas.openKey = jsonObj.getString("openKey");
            	reqMidas.sessionId = jsonObj.getString("sessionID");
            	reqMidas.sessionType = jsonObj.getString("sessionType");
            	reqMidas.pf = jsonObj.getString("pf");
            	reqMidas.pfKey = jsonObj.getString("pfKey");
                
            	APMidasPayAPI.setEnv(jsonObj.getString("env"));

                // only the environment is logged, the payload holds session keys
                Log.v("initMidasPayAPI", jsonObj.getString("env"));
                
                // logEnable is optional; when absent the Midas logging setting is not touched.
                if(jsonObj.has("logEnable")) {
                	APMidasPayAPI.setLogEnable(jsonObj.getBoolean("logEnable"));
                }

                APMidasPayAPI.init(context, reqMidas);
            } catch (Exception e) {
                Log.e("[ddt_log_Java]", "[PayHelper] (initMidasPayAPI) error !" + e.getMessage());
            }
        }
 
        /**
         * A fresh Message carries the JSON under "json", the key every handler-side method reads
         * back.
         */
        private static void sendMessage(int what, String json){
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            msg.setData(bundle);
            msg.what = what;
            handler.sendMessage(msg);
        }

        public static void pay(String json){
            sendMessage(PAY, json);
        }

        public static void payVIP(String json){
            sendMessage(PAY_VIP, json);
        }

        public static void payGoods(String json){
            sendMessage(PAY_GOODS, json);
        }

        /**
         * Unlike the pay methods, this takes the account and session fields from the PayBean
         * singleton and only serverID from the JSON, so PayBean must be filled first. It passes
         * this object as the net callback, whose MidasNetFinish, MidasNetError and MidasNetStop
         * are below.
         */
        public void getActivity(Bundle bundle){
            try {
                String json = bundle.getString("json");
                String serverID = new JSONObject(json).getString("serverID");
                PayBean payBean = PayBean.getImpl();

                APMidasNetRequest reqMidas = new APMidasNetRequest();
                reqMidas.offerId = payBean.getOfferID();
                reqMidas.openId = payBean.getOpenID();
                reqMidas.openKey = payBean.getOpenKey();
                reqMidas.sessionId = payBean.getSessionID();
                reqMidas.sessionType = payBean.getSessionType();
                reqMidas.pf = payBean.getPf();
                reqMidas.pfKey = payBean.getPfKey();
                reqMidas.zoneId = serverID;
                reqMidas.reqType = APMidasNetRequest.NET_REQ_MP;
                APMidasPayAPI.launchNet(this, reqMidas, this);
            } catch (Exception e) {
                Log.e("[ddt_log_Java]", "[PayHelper] (getActivity) error !");
            }
        }

        // joins the entries as key=value pairs separated by '&'
        public String mapToString(HashMap<String, String> encodeMap){
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : encodeMap.entrySet()) {
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(entry.getValue());
                buffer.append("&");
            }
            // Removes the trailing '&', so {a=1,b=2} becomes "a=1&b=2" in HashMap iteration order,
            // not insertion order; an empty map gives "" because nothing is deleted, and a null
            // value is appended as "null".
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            return buffer.toString();
        }

        /**
         * Game-currency purchase: besides the session fields, requires serverID, saveValue and
         * isCanChange, and sends acctType "common". Any parse error or exception from launchPay
         * shows a retry toast and sends no result to nativePayCallback.
         */
        public void pay(Bundle bundle){
            try {
                String json = bundle.getString("json");
                JSONObject jsonObj = new JSONObject(json);
                String saveValue = jsonObj.getString("saveValue");
                boolean isCanChange = jsonObj.getBoolean("isCanChange");

                APMidasGameRequest reqMidas = new APMidasGameRequest();
                reqMidas.offerId = jsonObj.getString("offerID");
                reqMidas.openId = jsonObj.getString("openID");
                reqMidas.openKey = jsonObj.getString("openKey");
                reqMidas.sessionId = jsonObj.getString("sessionID");
                reqMidas.sessionType = jsonObj.getString("sessionType");
                reqMidas.pf = jsonObj.getString("pf");
                reqMidas.pfKey = jsonObj.getString("pfKey");
                reqMidas.zoneId = jsonObj.getString("serverID");
                reqMidas.acctType = "common";
                reqMidas.saveValue = saveValue;
                reqMidas.isCanChange = isCanChange;
                // The same reserv string is set on all three purchase requests.
                reqMidas.reserv = "enableScanPay=1";
                
                APMidasPayAPI.launchPay(this, reqMidas, this);
            } catch (Exception e) {
                Log.e("[ddt_log_Java]", "[PayHelper] (pay) error !");
                showLongToast("发起支付失败，请重试");
            }
        }

        public void payGoods(Bundle bundle){
            try {
                String json = bundle.getString("json");
                JSONObject jsonObj = new JSONObject(json);

                APMidasGoodsRequest reqMidas = new APMidasGoodsRequest();
                reqMidas.offerId = jsonObj.getString("offerID");
                reqMidas.openId = jsonObj.getString("openID");
                reqMidas.openKey = jsonObj.getString("openKey");
                reqMidas.sessionId = jsonObj.getString("sessionID");
                reqMidas.sessionType = jsonObj.getString("sessionType");
                reqMidas.pf = jsonObj.getString("pf");
                reqMidas.pfKey = jsonObj.getString("pfKey");
                reqMidas.zoneId = jsonObj.getString("serverID");            	
                // mallType defaults to 0 and tokenType to 1 when absent; a present but non-numeric
                // value throws and aborts the purchase with the retry toast.
                reqMidas.mallType = jsonObj.has("mallType") ? jsonObj.getInt("mallType") : 0;                
                reqMidas.tokenType = jsonObj.has("tokenType") ? jsonObj.getInt("tokenType") : 1;
                
                reqMidas.saveValue = jsonObj.getString("saveValue");
                reqMidas.isCanChange = jsonObj.getBoolean("isCanChange");
                
                // The key is read as "prodcutID", spelled as written, into the request's prodcutId
                // field; the remaining optional keys are copied only when present, leaving the
                // request defaults otherwise.
                if(jsonObj.has("prodcutID")) reqMidas.prodcutId = jsonObj.getString("prodcutID");
                if(jsonObj.has("goodsTokenUrl")) reqMidas.goodsTokenUrl = jsonObj.getString("goodsTokenUrl");
                if(jsonObj.has("resId")) reqMidas.resId = jsonObj.getInt("resId");
                if(jsonObj.has("unit")) reqMidas.extendInfo.unit = jsonObj.getString("unit");
                if(jsonObj.has("isShowNum")) reqMidas.extendInfo.isShowNum = jsonObj.getBoolean("isShowNum");
                if(jsonObj.has("isShowListOtherNum")) reqMidas.extendInfo.isShowListOtherNum = jsonObj.getBoolean("isShowListOtherNum");
                reqMidas.reserv = "enableScanPay=1";
                APMidasPayAPI.launchPay(this, reqMidas, this);
            } catch (Exception e) {
                Log.e("[ddt_log_Java]", "[PayHelper] (payGoods) error !");
                showLongToast("发起支付失败，请重试");
            }
        }

        /**
         * Builds an APMidasMonthRequest with serviceCode, serviceName, remark and an integer
         * serviceType on top of the session fields; any missing key ends it with the retry toast.
         */
        public void payVIP(Bundle bundle){
            try {
                String json = bundle.getString("json");
                JSONObject jsonObj = new JSONObject(json);
                String serverID = jsonObj.getString("serverID");
                String serviceCode = jsonObj.getString("serviceCode");
                String serviceName = jsonObj.getString("serviceName");
                String remark = jsonObj.getString("remark");
                int serviceType = jsonObj.getInt("serviceType");

                APMidasMonthRequest reqMidas = new APMidasMonthRequest();
                reqMidas.offerId = jsonObj.getString("offerID");
                reqMidas.openId = jsonObj.getString("openID");
                reqMidas.openKey = jsonObj.getString("openKey");
                reqMidas.sessionId = jsonObj.getString("sessionID");
                reqMidas.sessionType = jsonObj.getString("sessionType");
                reqMidas.pf = jsonObj.getString("pf");
                reqMidas.pfKey = jsonObj.getString("pfKey");
                reqMidas.zoneId = jsonObj.getString("serverID");

                reqMidas.zoneId = serverID;
                reqMidas.serviceName = serviceName;
                reqMidas.serviceCode = serviceCode;
                reqMidas.remark = remark;
                reqMidas.serviceType = serviceType;
                reqMidas.reserv = "enableScanPay=1";
                APMidasPayAPI.launchPay(this, reqMidas, this);
            } catch (Exception e) {
                Log.e("[ddt_log_Java]", "[PayHelper] (buyVIP) error !");
                showLongToast("发起支付失败，请重试");
            }
        }

        /**
         * Each response yields exactly one nativePayCallback call: a JSON object with the six
         * fields below, or an empty string if building it fails, so the native side has to treat
         * "" as an unknown result.
         */
        @Override
        public void MidasPayCallBack(APMidasResponse response) {
            try {
                JSONObject json = new JSONObject();        
                json.put("resultCode", response.resultCode); //返回码
                json.put("resultMsg", response.resultMsg); //返回信息
                json.put("realSaveNum", response.realSaveNum);
                json.put("payChannel", response.payChannel); //支付渠道
                json.put("payState", response.payState); //支付状态
                json.put("provideState", response.provideState); //发货状态
                nativePayCallback(json.toString());
            } catch(Exception e) {
                Log.e("[ddt_log_Java]", "[PayHelper] (MidasPayCallBack) error !");
                nativePayCallback("");
            }
        }

        /**
         * Starts a fresh login on the platform stored in UserBean: 1 logs in via WeChat with the
         * userinfo and friend scopes, 2 via QQ with "all"; any other value starts no login.
         */
        @Override
        public void MidasPayNeedLogin() {
            Log.e("[ddt_log_Java]", "[PayHelper] (MidasPayNeedLogin) user need login !");
            int platform = UserBean.getImpl().getPlatform();
            
            if(1 == platform) { //WX
                MSDKLogin.login("WeChat", "snsapi_userinfo,snsapi_friend", "", "");
            } else if (2 == platform) { //QQ
            	MSDKLogin.login("QQ", "all", "", "");
            }
        }

        /**
         * Net errors and stops are only logged; no result is passed to native code for them.
         */
        @Override
        public void MidasNetError(String reqType, int errCode, String errInfo) {
            Log.e("[ddt_log_Java]", "[PayHelper] (MidasNetError) resultCode is "+ errCode +", resultMsg is "+errInfo);
        }

        @Override
        public void MidasNetStop(String reqType) {
            Log.e("[ddt_log_Java]", "[PayHelper] (MidasNetStop) is stop !");
        }

        @Override
        public void MidasNetFinish(String reqType, String rspbody) {
            if( reqType == APMidasNetRequest.NET_REQ_MP ) {
                try {
                    JSONObject jsonObj = new JSONObject(rspbody);
                    int ret = jsonObj.getInt("ret");
                } catch (Exception e) {
                    Log.e("[ddt_log_Java]", "[PayHelper] (MidasNetFinish) error !");
                }
            }
        }
        
    	public static void getActivity() {}

        /**
         * Implemented in native code; receives the JSON built in MidasPayCallBack, or an empty
         * string when building it fails.
         */
        public static native void nativePayCallback(String json);
}
