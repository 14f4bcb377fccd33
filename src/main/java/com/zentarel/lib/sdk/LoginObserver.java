/*
 * Receives login-SDK callbacks, turns them into shared user, pay and entry-source state, and sends
 * JSON results to native code through SDKHelper and Native. onLoginRetNotify and onBaseRetNotify
 * log each result and pass it to a handler that branches on methodNameID and retCode. A successful
 * login fills the UserBean and PayBean singletons, initializes APMidasPayAPI from the PayBean
 * fields, then sends one JSON object with a nested pay object to native. Wakeup results are parsed
 * by analysisWakeup, which can record an openFrom source and its openid in UserBean; later login
 * and wakeup handling compare against those stored values.
 */
package com.zentarel.lib.sdk;

import android.content.Context;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.login.MSDKLoginObserver;
import com.syrotro.gcloud.msdk.api.login.MSDKLoginRet;
import com.zentarel.lib.Native;
import com.zentarel.lib.bean.PayBean;
import com.zentarel.lib.bean.UserBean;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;

import org.json.JSONObject;

public class LoginObserver implements MSDKLoginObserver {

    /**
     * Passed to APMidasPayAPI.init in onLogin; it is not otherwise read in this class.
     */
    public Context context;
    /**
     * Only read when logging the 1012 wakeup case; it does not change control flow.
     */
    private String Mark;

    //init
    public LoginObserver(Context context, String Mark) {
        this.context = context;
        this.Mark = Mark;
    }

    /**
     * Every failure on this path, including wakeup parsing, is caught inside handleBaseLoginResult
     * and only logged.
     */
    @Override
    public void onBaseRetNotify(MSDKRet baseRet) {
        Log.d("[ddt_log_Java]", "[LoginObserver] (onBaseRetNotify) , result =" + baseRet.toString());
        handleBaseLoginResult(baseRet);
    }

    //登录回调通知
    @Override
    public void onLoginRetNotify(MSDKLoginRet loginRet) {
        // handleLoginResult has no catch of its own; onLogin and onMyInfo each catch their own
        // failures.
        Log.d("[ddt_log_Java]", "[LoginObserver] (onLoginRetNotify) , result =" + loginRet.toString());
        handleLoginResult(loginRet);
    }

    /**
     * Acts on two methodNameID values and ignores all others; any exception inside, such as a
     * missing key in the wakeup JSON, is only logged.
     */
    private void handleBaseLoginResult(MSDKRet baseRet) {
        try {
            // retCode 为 20 时直接返回，不做处理
            if (baseRet.retCode == 20) {
                return;
            }

            if (baseRet.methodNameID == 117) {//登出
                if (baseRet.retCode != 0) {
                    Log.d("[ddt_log_Java]", "登出通知（未知消息）" + baseRet.retCode);
                } else {
                    Log.d("[ddt_log_Java]", "登出成功");
                }
            } else if (baseRet.methodNameID == 119) {  //唤醒
                // These defaults stay when analysisWakeup returns null, so a parse failure is
                // treated as platform 0, an empty openid and not a game-center launch.
                boolean isGameCenter = false;
                int platform = 0;
                String openid = "";

                JSONObject jsonObj = analysisWakeup(baseRet);
                if (jsonObj != null) {
                    isGameCenter = jsonObj.getBoolean("isGameCenter");
                    platform = jsonObj.getInt("platform");
                    openid = jsonObj.getString("openid");
                }

                // This first switch only logs; the second switch acts, so a retCode such as 1011
                // passes through both.
                switch (baseRet.retCode) {
                    case 0://唤醒成功
                        Log.d("[ddt_log_Java]", "唤醒成功");
                        break;
                    case 1011:
                        Log.e("[ddt_log_Java]", "异账号：使用URL登陆成功--游戏无需处理");
                        break;
                    case 1014:
                        Log.d("[ddt_log_Java]", "异账号：通过URL将票据刷新--游戏无需处理");
                        break;
                    default:
                        break;
                }

                switch (baseRet.retCode) {
                    case 0:
                    case 1011:
                    case 1014:
                        // openFrom is reset to 0 only when the wakeup names a different platform
                        // or openid than the stored user and did not come from a game center; e.g.
                        // stored platform 1, wakeup platform 2, isGameCenter false gives openFrom
                        // 0, while a game-center wakeup keeps the value analysisWakeup just set.
                        if (UserBean.getImpl().getPlatform() != platform || !UserBean.getImpl().getOpenID().equals(openid)) {
                            if (!isGameCenter) {
                                UserBean.getImpl().setOpenFrom(0);
                            }
                        }
                        // Runs whether or not the reset happened; updateOpenFrom sends nothing
                        // when openFrom is 0.
                        updateOpenFrom();
                        break;
                    //需要返回登陆界面
                    case 1012: {
                        Log.d("[ddt_log_Java]", "异账号：需要进入登陆页");
                        Log.d("[ddt_log_Java]", "this.Mark=" + Mark);
                        // The stored openFrom is sent unchanged, e.g. {"openFrom":2}.
                        int openFrom = UserBean.getImpl().getOpenFrom();
                        JSONObject openFromObj = new JSONObject();
                        openFromObj.put("openFrom", openFrom);
                        SDKHelper.nativeShowLoginCallback(openFromObj.toString());
                        break;
                    }
                    // Clears openFrom unless the wakeup came from a game center, then passes the
                    // parsed platform number to native.
                    case 1013:
                        if (!isGameCenter) {
                            UserBean.getImpl().setOpenFrom(0);
                        }
                        SDKHelper.nativeLoginDiffCallback(platform);
                        break;
                    case 20:
                        break;
                    //重启游戏
                    default:
                        // Any retCode not listed above, e.g. an unhandled nonzero code, makes
                        // native restart the game.
                        Log.d("[ddt_log_Java]", "处理异账号 （未知消息）");
                        Native.nativeRestartGameCallback();
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[LoginObserver] (handleBaseLoginResult) error !");
        }
    }

    /**
     * Treats three methodNameID values as login and one as the profile query; other IDs are
     * ignored.
     */
    private void handleLoginResult(MSDKLoginRet loginRet) {
        if (loginRet.methodNameID == 111 || loginRet.methodNameID == 112 || loginRet.methodNameID == 115) {  //登录
            if (loginRet.retCode != 0) {            //失败
                Log.d("[ddt_log_Java]", "登录通知（未知消息）" + loginRet.retCode);
                // Failure sends the retCode as a bare string, e.g. "1001", over the same callback
                // that receives the user JSON on success, and an empty string when onLogin fails.
                SDKHelper.nativeLoginCallback("" + loginRet.retCode);
            } else {                                                        //成功
                Log.d("[ddt_log_Java]", "登录成功");
                onLogin(loginRet);
            }
        }

        if (loginRet.methodNameID == 116) {//查询个人信息
            if (loginRet.retCode != 0) {            //失败
                Log.d("[ddt_log_Java]", "查询个人信息回调 （未知消息）" + loginRet.retCode);
            } else {                                                        //成功
                Log.d("[ddt_log_Java]", "查询个人信息回调 成功");
                onMyInfo(loginRet);
            }
        }
    }

    //登录回包处理
    private void onLogin(MSDKLoginRet loginRet) {
        try {
            int 	flag 			= loginRet.retCode;
            String 	openID 			= loginRet.openID;
            String 	channel 		= loginRet.channel;
            int 	channelID 		= loginRet.channelID;
            String 	pf 				= loginRet.pf;
            String 	pfKey 			= loginRet.pfKey;
            String 	accessToken 	= loginRet.token;
            String	payToken = "";
            String 	registerChannelID = loginRet.regChannelDis;

            // channelInfo must parse as JSON or the catch sends an empty login callback; pay_token
            // is optional and stays "" when absent.
            JSONObject jsonObj = new JSONObject(loginRet.channelInfo);
            if (jsonObj.has("pay_token")) {
                payToken = jsonObj.getString("pay_token");
            }

            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, openID =" + openID);
            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, channel =" + channel);
            // 票据不写入日志，仅标记是否存在
            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, accessToken =" + (accessToken == null || accessToken.isEmpty() ? "" : "***"));
            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, payToken =" + (payToken == null || payToken.isEmpty() ? "" : "***"));
            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, regChannelDis =" + registerChannelID);

            UserBean userBean = UserBean.getImpl();
            // UserBean is written before PayBean and the payment request, so these values remain
            // set even if a later step throws.
            userBean.setOpenID(openID);
            userBean.setFlag(flag);
            userBean.setPlatform(channelID);
            userBean.setChannel(channel);
            userBean.setRegisterChannelID(registerChannelID);
            userBean.setPf(pf);
            userBean.setPfKey(pfKey);
            userBean.setAccessToken(accessToken);
            userBean.setPayToken(payToken);

            PayBean payBean = PayBean.getImpl();
            payBean.setAccessToken(accessToken);
            payBean.setPayToken(payToken);
            payBean.setOfferID(PayHelper.APP_ID);
            payBean.setOpenID(openID);
            payBean.setPf(pf);
            payBean.setPfKey(pfKey);
            // Only these two channel strings set openKey, sessionID and sessionType here; other
            // channels leave them unset by this method, and a null channel throws into the catch.
            if (channel.equals("QQ")) {  		//QQ登录
                payBean.setOpenKey(payToken);
                payBean.setSessionID("openid");
                payBean.setSessionType("kp_actoken");
            } else if (channel.equals("WeChat")) {    //微信登录
                payBean.setOpenKey(accessToken);
                payBean.setSessionID("hy_gameid");
                payBean.setSessionType("wc_actoken");
            }
            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, payBean.getSessionID =" + payBean.getSessionID());

            // Every request field is read back from PayBean, so it carries exactly the values set
            // above.
            APMidasBaseRequest request = new APMidasGameRequest();
            // 米大师平台的offerId
            request.offerId = payBean.getOfferID();
            // 登录之后返回的openid
            request.openId = payBean.getOpenID();
            // QQ：pay_token； 微信：access token
            request.openKey = payBean.getOpenKey();
            // 手q：openid； 微信：hy_gameid
            request.sessionId = payBean.getSessionID();
            // qq中填 kp_actoken； 微信中填 wc_actoken
            request.sessionType = payBean.getSessionType();
            // 登录之后返回的pf
            request.pf = payBean.getPf();
            // 登录之后返回的pfkey
            request.pfKey = payBean.getPfKey();

            // 支付环境
            APMidasPayAPI.setEnv(PayHelper.PAY_ENV);
            Log.v("Login", PayHelper.APP_ID + PayHelper.PAY_ENV);
            APMidasPayAPI.init(context, request);

            // 处理渠道数据
            int openFrom = userBean.getOpenFrom();
            if (userBean.getOpenFrom() > 0) {
                if (!openID.equals(userBean.getOpenFromOpenID())) {
                    openFrom = 0;
                } else if (userBean.getOpenFrom() != channelID) {
                    openFrom = 0;
                }
            }
            Log.d("[ddt_log_Java]", "[LoginObserver] (onLogin) 登录成功, openFrom =" + openFrom);

            // Native 调用
            JSONObject userObj = new JSONObject();
            userObj.put("openId", userBean.getOpenID());
            userObj.put("token", userBean.getAccessToken());
            userObj.put("flag", userBean.getFlag());
            userObj.put("platform", userBean.getPlatform());
            userObj.put("pf", userBean.getPf());
            userObj.put("pfKey", userBean.getPfKey());
            userObj.put("openFrom", openFrom);
            userObj.put("channel", userBean.getChannel());

            JSONObject payObj = new JSONObject();
            payObj.put("offerID", payBean.getOfferID());
            payObj.put("openID", payBean.getOpenID());
            payObj.put("openKey", payBean.getOpenKey());
            payObj.put("sessionID", payBean.getSessionID());
            payObj.put("sessionType", payBean.getSessionType());
            payObj.put("pf", payBean.getPf());
            payObj.put("pfKey", payBean.getPfKey());
            payObj.put("accessToken", payBean.getAccessToken());
            payObj.put("payToken", payBean.getPayToken());

            userObj.put("pay", payObj);
            SDKHelper.nativeLoginCallback(userObj.toString());
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[LoginObserver] (onLogin) error !");
            // An empty string signals failure to native, sent for any exception above, even after
            // UserBean was already updated.
            SDKHelper.nativeLoginCallback("");
        }
    }

    //解析唤醒item
    private JSONObject analysisWakeup(MSDKRet baseRet) {
        String wakeupParam = "";
        String openid = "";
        int platform = 0;
        boolean isGameCenter = false;
        try {
            if (baseRet.extraJson != null) {
                JSONObject jsonObj = new JSONObject(baseRet.extraJson);
                String paramsStr = "";
                // Without a params key a result is still returned, holding the defaults false, 0
                // and "".
                if (jsonObj.has("params")) {
                    paramsStr = jsonObj.getString("params");

                    JSONObject resJson = new JSONObject(paramsStr);
                    if (resJson.has("openid")) {
                        openid = resJson.getString("openid");
                    }

                    String platformStr = "";
                    if (resJson.has("platform")) {
                        platformStr = resJson.getString("platform");
                    }
                    // Platform is matched by substring, first group before second, so a string
                    // containing both spellings gives 1; unmatched strings leave 0.
                    if (platformStr.contains("WeChat")
                            || platformStr.contains("wechat")
                            || platformStr.contains("weChat")) {
                        platform = 1;
                    } else if (platformStr.contains("qq_m")
                            || platformStr.contains("qq")
                            || platformStr.contains("QQ")) {
                        platform = 2;
                    }

                    if (resJson.has("_wxobject_message_ext")) {
                        String str = resJson.getString("_wxobject_message_ext");
                        if (str.contains("WX_GameCenter")) {
                            isGameCenter = true;
                            wakeupParam = "WX_GameCenter";

                            // The openid recorded here is what onLogin later compares against to
                            // decide whether openFrom still applies.
                            UserBean.getImpl().setOpenFrom(1);
                            UserBean.getImpl().setOpenFromOpenID(openid);
                        }
                    }

                    // Checked after the first marker, so when both are present openFrom ends as 2
                    // and wakeupParam as "sq_gamecenter".
                    if (resJson.has("launchfrom")) {
                        String str = resJson.getString("launchfrom");
                        if (str.contains("sq_gamecenter")) {
                            isGameCenter = true;
                            wakeupParam = "sq_gamecenter";

                            UserBean.getImpl().setOpenFrom(2);
                            UserBean.getImpl().setOpenFromOpenID(openid);
                        }
                    }
                }

                // Native hears about the wakeup only when a game-center marker was found.
                if (wakeupParam != null && !wakeupParam.isEmpty()) {
                    SDKHelper.nativeWakeupCallback(wakeupParam);
                }

                Log.d("[ddt_log_Java]", "[LoginObserver] (analysisWakeup 解析唤醒数据) isGameCenter=" + isGameCenter);
                Log.d("[ddt_log_Java]", "[LoginObserver] (analysisWakeup 解析唤醒数据) platform=" + platform);
                Log.d("[ddt_log_Java]", "[LoginObserver] (analysisWakeup 解析唤醒数据) openid=" + openid);
                Log.d("[ddt_log_Java]", "[LoginObserver] (analysisWakeup 解析唤醒数据) wakeupParam=" + wakeupParam);

                JSONObject result = new JSONObject();
                result.put("isGameCenter", isGameCenter);
                result.put("platform", platform);
                result.put("openid", openid);

                return result;
            }
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[LoginObserver] (analysisWakeup 解析唤醒数据) error !");
        }
        return null;
    }

    //用户信息
    private void onMyInfo(MSDKLoginRet loginRet) {
        try {
            String nickName = loginRet.userName;
            String openID 	= loginRet.openID;
            int gender = loginRet.gender;
            String pictureURL = loginRet.pictureUrl;

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("nickName", nickName);
            jsonObj.put("openId", openID);
            jsonObj.put("gender", gender);

            // The one pictureUrl fills all four picture-size keys, the same layout
            // MyFriendObserver uses for friends.
            jsonObj.put("pictureUrl", pictureURL);
            jsonObj.put("pictureSmall", pictureURL);
            jsonObj.put("pictureMiddle", pictureURL);
            jsonObj.put("pictureLarge", pictureURL);

            SDKHelper.nativeUserInfoCallback(jsonObj.toString());
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[LoginObserver] (onMyInfo) error !");
        }
    }

    /**
     * Pushes openFrom to native only when positive; 0 means no recorded game-center source and
     * nothing is sent.
     */
    private void updateOpenFrom() {
        try {
            int openFrom = UserBean.getImpl().getOpenFrom();
            if (openFrom > 0) {
                Log.d("[ddt_log_Java]", "[LoginObserver] (updateOpenFrom) 同步数据, openFrom =" + openFrom);
                JSONObject userObj = new JSONObject();
                userObj.put("openFrom", openFrom);

                SDKHelper.nativeOpenFromCallback(userObj.toString());
            }
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[LoginObserver] (updateOpenFrom) error !");
        }
    }
}
