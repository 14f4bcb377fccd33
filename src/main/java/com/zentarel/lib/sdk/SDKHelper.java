/*
 * Bridges static entry points to the login, friend, web view, notice, tools and GPM SDK calls, and
 * wires those SDKs into this activity's lifecycle. Most static methods pack their arguments into a
 * Bundle under string keys and post a command code. The shared static handler then calls the
 * same-named instance method on Native.context, which reads the same keys back and calls the SDK,
 * so the keys must stay in step on both sides. A few queries (channel IDs, installed apps, local
 * IP addresses, login switch) skip the queue and run on the caller's thread. onCreate sets
 * sensitive device info, registers the init observer, initializes the platform and then registers
 * the login, friend, group and notice observers; intents, permission results and activity results
 * are forwarded to MSDKPlatform.
 */
package com.zentarel.lib.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.friend.MSDKFriend;
import com.syrotro.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.syrotro.gcloud.msdk.api.group.MSDKGroup;
import com.syrotro.gcloud.msdk.api.login.MSDKLogin;
import com.syrotro.gcloud.msdk.api.notice.MSDKNotice;
import com.syrotro.gcloud.msdk.api.tools.MSDKTools;
import com.syrotro.gcloud.msdk.api.webview.MSDKWebView;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;
import com.syrotro.gcloud.msdk.pixui.core.sensitive.MSDKSensitive;
import com.zentarel.lib.Native;
import com.zentarel.lib.bean.UserBean;
import com.tencent.gcloud.gpm.portal.GPMAgent;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.cocos2dx.lib.MEDeviceInfo;
import org.json.JSONObject;

public class SDKHelper extends PayHelper {
	/**
	 * Command codes travel in Message.what. The handler's switch picks the instance method by this
	 * value alone, so every code, including the GPM codes from 512 up, must be distinct.
	 */
	private static final int LOGIN = 1;
	private static final int LOGIN_AUTO = 2;
	private static final int LOGIN_CODE = 3;
	private static final int LOGOUT = 4;

	private static final int GET_MY_INFO = 5;
	private static final int GET_FRIENDS_INFO = 6;
	private static final int OPEN_URL = 7;
	private static final int OPEN_NOTICE = 8;

	// 添加好友到QQ
	private static final int ADD_QQ_FRIEND = 9;

	private static final int HANDLE_CALLBACK = 256;

	// 实名、体验验证
	private static final int OPEN_FORCE_VERIFICATION = 19;

	// 灰鸽
	private static final int INIT_JSLAUNCHER = 16;
	private static final int STOP_JSLAUNCHER = 17;

    // 原子助手
    private static final int REPORT_PRAJNA = 18;

	/**
	 * Built in the static initializer with the no-argument constructor, so it posts to the Looper
	 * of the thread that first initializes this class. Every queued command runs on that thread,
	 * in posting order.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message.getData() creates an empty Bundle when none was attached, so commands sent
			// through sendMessage(int) reach their instance method with an empty Bundle rather
			// than null.
			Bundle bundle = msg.getData();
			// A code with no case is dropped silently. The GPM constants are declared at the end
			// of the class, but as compile-time constants they can still be used as case labels
			// here.
			switch (msg.what) {
			case HANDLE_CALLBACK:
				// Every case calls the instance held in Native.context, not the handler's creator.
				// If that reference is null when a message runs, the handler thread throws a
				// NullPointerException.
				Native.context.handleCallback(msg.getData());
				break;
			case LOGIN:
				Native.context.login(bundle);
				break;
			case LOGIN_AUTO:
				Native.context.loginAuto(msg.getData());
				break;
			case LOGIN_CODE:
				Native.context.loginCode(msg.getData());
				break;
			case LOGOUT:
				Native.context.logout(msg.getData());
				break;
			case GET_MY_INFO:
				Native.context.getMyInfo(msg.getData());
				break;
			case GET_FRIENDS_INFO:
				Native.context.getFriendsInfo(msg.getData());
				break;
			case OPEN_URL:
				Native.context.openUrl(msg.getData());
				break;
			case OPEN_NOTICE:
				Native.context.openNotice(msg.getData());
				break;
			case ADD_QQ_FRIEND:
				Native.context.addGameFriendToQQ(msg.getData());
				break;
			// 灰鸽
			case INIT_JSLAUNCHER:
				Native.context.initJGLauncher(msg.getData());
				break;
			case STOP_JSLAUNCHER:
				Native.context.stopJGLauncher(msg.getData());
				break;
            // 原子助手
            case REPORT_PRAJNA:
				Native.context.reportPrajna(msg.getData());
				break;
			// 实名验证
			case OPEN_FORCE_VERIFICATION:
				Native.context.openForceVerification(msg.getData());
				break;
			case GPM_INIT:
				Native.context.GPMSDKInit(bundle);
				break;
			case GPM_SETOPENID:
				Native.context.GPMSDKSetOpenId(bundle);
				break;
			case GPM_START:
				Native.context.GPMSDKMarkLevelLoad(bundle);
				break;
			case GPM_END:
				Native.context.GPMSDKGSDKEnd(bundle);
				break;
			case GPM_SAVEFPS:
				Native.context.GPMSDKSaveFps(bundle);
				break;
			case GPM_POST_EVENT:
				Native.context.GPMSDKPostStepEvent(bundle);
				break;
			}
		}
	};

	private static void sendMessage(int cmd) {
		handler.sendEmptyMessage(cmd);
	}

	/**
	 * The keys put into the bundle by each caller must match those read by the instance method of
	 * the same name.
	 */
	private static void sendMessage(int cmd, Bundle bundle) {
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = cmd;

		handler.sendMessage(msg);
	}

	public static int getSDKInitStatus(){
		return UserBean.getImpl().getFinishInitStatus();
	}

	/**
	 * For example, login("QQ", "all", "", "{}") stores four strings. The handler later passes them
	 * unchanged to MSDKLogin.login through login(Bundle).
	 */
	public static void login(String channel, String permissions,
			String subChannel, String extraJson) {
		Bundle bundle = new Bundle();
		bundle.putString("channel", channel);
		bundle.putString("permissions", permissions);
		bundle.putString("subChannel", subChannel);
		bundle.putString("extraJson", extraJson);

		sendMessage(LOGIN, bundle);
	}

	public static void loginAuto() {
		sendMessage(LOGIN_AUTO);
	}

	/**
	 * Packs the same keys as login. loginCode(Bundle) forwards to login(Bundle), so this path also
	 * ends in MSDKLogin.login.
	 */
	public static void loginCode(String channel, String permissions,
			String subChannel, String extraJson) {
		Bundle bundle = new Bundle();
		bundle.putString("channel", channel);
		bundle.putString("permissions", permissions);
		bundle.putString("subChannel", subChannel);
		bundle.putString("extraJson", extraJson);
		sendMessage(LOGIN_CODE, bundle);
	}

	public static void msdk_v5_test_test(){
	}

	public static void msdk_v5_test_loginCode(){
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the queued commands, and always passes an
	 * empty second argument.
	 */
	public static boolean loginSwitch(boolean isKickOut) {
		return MSDKLogin.switchUser(isKickOut, "");
	}

	/**
	 * channelOnly is read back with a default of false, so a bundle built without it logs out as
	 * if false were passed.
	 */
	public static void logout(String channel, String subChannel,
			boolean channelOnly) {
		Bundle bundle = new Bundle();
		bundle.putString("channel", channel);
		bundle.putString("subChannel", subChannel);
		bundle.putBoolean("channelOnly", channelOnly);

		sendMessage(LOGOUT, bundle);
	}

	public static void getMyInfo() {
		sendMessage(GET_MY_INFO);
	}

	public static void getFriendsInfo() {
		sendMessage(GET_FRIENDS_INFO);

	}

	public static String getChannelID() {
		return MSDKTools.getConfigChannelID();
	}

	public static String getRegisterChannelID() {
		return UserBean.getImpl().getRegisterChannelID();
	}

	/**
	 * Only codes 1 and 2 map to a package name to check. Any other value returns false without
	 * calling the SDK.
	 */
	public static boolean isInstalled(int platform) {
		if (1 == platform)
			return MSDKTools.isAppInstalled("com.tencent.mm");
		else if (2 == platform) {
			return MSDKTools.isAppInstalled("com.tencent.mobileqq");
		}
		return false;
	}
	

	public static boolean isInstalledByPackageName(String packageName) {
		return MSDKTools.isAppInstalled(packageName);
	}
	

	public static String getEncodeUrl(String url) {
		return MSDKWebView.getEncodeUrl(url);
	}

	/**
	 * Same as the six-argument overload called with screenType 0, not full screen, URL encoding
	 * on, empty extraJson and in-app display rather than browser.
	 */
	public static void openUrl(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("screenType", 0);
		bundle.putBoolean("isFullScreen", false);
		bundle.putBoolean("isUseURLEncode", true);
		bundle.putString("extraJson", "");
		bundle.putBoolean("isBrowser", false);

		sendMessage(OPEN_URL, bundle);
	}

	public static void openUrl(String url, int screenType,
			boolean isFullScreen, boolean isUseURLEncode, String extraJson,
			boolean isBrowser) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("screenType", screenType);
		bundle.putBoolean("isFullScreen", isFullScreen);
		bundle.putBoolean("isUseURLEncode", isUseURLEncode);
		bundle.putString("extraJson", extraJson);
		bundle.putBoolean("isBrowser", isBrowser);

		sendMessage(OPEN_URL, bundle);
	}

	public static void openNotice(String tag) {
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);

		sendMessage(OPEN_NOTICE, bundle);
	}

	// Notice data arrives through the notice observer; the return value is always empty
	public static String getNotice(String noticeGroup, String language, int region, String partition, String extra){
		Log.d("[ddt_log_Java]", "[SDKHelper] (getNotice)");

		try{
			// Any exception from loading is logged and swallowed, and the method returns "" either
			// way.
			MSDKNotice.loadNoticeData(noticeGroup,language,region,partition,extra);
		}catch (Exception e){
			Log.e("[ddt_log_Java]", "[SDKHelper] (getNotice) error !");
		}
		return "";
	}

	public static String getIP(String hostname) {
		if (isIPv4(hostname)) {

		}

		return hostname;
	}

	public static boolean isIPv4(String ipAddress) {
		final String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
				+ "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

		final Pattern IPV4_PATTERN = Pattern.compile(regex);

		return IPV4_PATTERN.matcher(ipAddress).matches();
	}

	/**
	 * Queues HANDLE_CALLBACK with no data, so the instance handleCallback receives an empty
	 * Bundle.
	 */
	public static void handleCallback() {
		sendMessage(HANDLE_CALLBACK);
	}

	// 添加好友QQ
	public static void addGameFriendToQQ(String fopenid, String desc,
			String message) {
		Bundle bundle = new Bundle();
		bundle.putString("fopenid", fopenid);
		bundle.putString("desc", desc);
		bundle.putString("message", message);

		sendMessage(ADD_QQ_FRIEND, bundle);
	}

    public static void reportPrajna(String serialNumber) {
		Bundle bundle = new Bundle();
		bundle.putString("serialNumber", serialNumber);

		sendMessage(REPORT_PRAJNA, bundle);
	}

	public static void openForceVerification(String jsonStr) {
		Bundle bundle = new Bundle();
		bundle.putString("jsonStr", jsonStr);

		sendMessage(OPEN_FORCE_VERIFICATION, bundle);
	}

	// 灰鸽
	public static void initJGLauncher(int platId ,String appId ,String openId, String openKey, int accountType, int encryptFlag) {
		Bundle bundle = new Bundle();
		bundle.putInt("platform", platId);
		bundle.putString("appId", appId);
		bundle.putString("openId", openId);
		bundle.putString("token",openKey);
		bundle.putInt("x",accountType);
		bundle.putInt("y",encryptFlag);
		sendMessage(INIT_JSLAUNCHER, bundle);
	}
	public static void stopJGLauncher() {
		sendMessage(STOP_JSLAUNCHER);
	}

	public void handleCallback(Bundle bundle) {
	}

	/**
	 * Bundle.getString returns null for any missing key, so a bundle without these keys passes
	 * nulls to MSDKLogin.login.
	 */
	public void login(Bundle bundle) {
		String channel = bundle.getString("channel");
		String permissions = bundle.getString("permissions");
		String subChannel = bundle.getString("subChannel");
		String extraJson = bundle.getString("extraJson");
		Log.d("[ddt_log_Java]", "[SDKHelper] (login) " + "channel="
				+ channel + " permissions=" + permissions + " subChannel="
				+ subChannel + " extraJson=" + extraJson);

		MSDKLogin.login(channel, permissions, subChannel, extraJson);
	}

	public void loginAuto(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[SDKHelper] (loginAuto)");

		MSDKLogin.autoLogin();
	}

	/**
	 * Adds its own log line, then reuses login(Bundle), which reads the four keys packed by
	 * loginCode.
	 */
	public void loginCode(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[SDKHelper] (loginCode)");

		login(bundle);
	}

	public void logout(Bundle bundle) {
		String channel = bundle.getString("channel");
		String subChannel = bundle.getString("subChannel");
		boolean channelOnly = bundle.getBoolean("channelOnly",false);
		Log.d("[ddt_log_Java]", "[SDKHelper] (logout) channel="+channel+" subChannel="+subChannel+" channelOnly="+channelOnly);
		
		MSDKLogin.logout(channel, subChannel, channelOnly);
	}

	public void getMyInfo(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[SDKHelper] (getMyInfo)");
		
		MSDKLogin.queryUserInfo();
	}

	public void getFriendsInfo(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[SDKHelper] (getFriendsInfo)");
		MSDKFriend.queryFriends();
	}

	/**
	 * The read-side defaults (not full screen, encoding on, not browser) match the values used by
	 * the one-argument openUrl. screenType falls back to 0 through getInt. The URL is logged only
	 * after the SDK call returns.
	 */
	public void openUrl(Bundle bundle) {
		String url = bundle.getString("url");

		int screenType = bundle.getInt("screenType");
		boolean isFullScreen = bundle.getBoolean("isFullScreen", false);
		boolean isUseURLEncode = bundle.getBoolean("isUseURLEncode", true);
		String extraJson = bundle.getString("extraJson");
		boolean isBrowser = bundle.getBoolean("isBrowser", false);
		MSDKWebView.openUrl(url, screenType, isFullScreen, isUseURLEncode,
				extraJson, isBrowser);
		
		Log.d("[ddt_log_Java]", "[SDKHelper] (openUrl) url="+url);
	}

	public void openNotice(Bundle bundle) {
	}

	// 添加好友QQ
	public void addGameFriendToQQ(Bundle bundle) {
		String fopenid = bundle.getString("fopenid");
		String desc = bundle.getString("desc");
		String message = bundle.getString("message");
		Log.d("[ddt_log_Java]", "[SDKHelper] (addGameFriendToQQ) fopenid="
				+ fopenid + " desc=" + desc + " message=" + message);

		// The field names shift: fopenid becomes user, desc becomes title and message becomes
		// desc. The request is sent with the channel string "QQ".
		MSDKFriendReqInfo reqInfo = new MSDKFriendReqInfo();
		reqInfo.user = fopenid;
		reqInfo.title = desc;
		reqInfo.desc = message;
		MSDKFriend.addFriend(reqInfo, "QQ");
	}

	// 实名验证弹窗
	public void openForceVerification(Bundle bundle) {
		String jsonStr = bundle.getString("jsonStr");
		MSDKTools.openPrajnaWebView(jsonStr);
	}

	public void reportPrajna(Bundle bundle) {
		String serialNumber = bundle.getString("serialNumber");
		MSDKTools.reportPrajna(serialNumber);
	}


	// 灰鸽
	public void initJGLauncher(Bundle bundle) {
		int platform = bundle.getInt("platform");
		String appId = bundle.getString("appId");
		String openId = bundle.getString("openId");
		String token = bundle.getString("token");
		int accountType = bundle.getInt("x");
		int encryptFlag = bundle.getInt("y");
	}
	//灰鸽
	public void stopJGLauncher(Bundle bundle) {
	}

	
	/**
	 * Reads channelID from the current login result, unlike getChannelID, which returns the
	 * configured channel.
	 */
	public int getPlatform(){
		return MSDKLogin.getLoginRet().channelID;
	}
	

	/**
	 * These are implemented in native code. Of them, only nativeOnScreenSizeChanged is called in
	 * this class.
	 */
	public static native void nativeLoginCallback(String info);

	public static native void nativeLoginDiffCallback(int result);

	public static native void nativeShowLoginCallback(String info);

	public static native void nativeLogoutCallback(String info);

	public static native void nativeUserInfoCallback(String info);

	public static native void nativeFriendsInfoCallback(String info);

	public static native void nativeWakeupCallback(String info);

	public static native void nativeOpenFromCallback(String info);

	public static native void nativeNoticeCallback(String info);

	public static native void nativeOnScreenSizeChanged(int width, int height);

	/**
	 * Runs the superclass handling first, then hands the intent to the platform SDK.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MSDKPlatform.onNewIntent(intent);
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MSDKPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private Intent otherIntent = null;
	/**
	 * Sensitive info is set before MSDKPlatform.initialize, and the init observer is registered
	 * before initialize so it is in place when initialization starts. The remaining observers are
	 * registered afterwards; each receives this activity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ddt_log_Java", "[MainActivity][SDKHelper] (onCreate)");

		super.onCreate(savedInstanceState);

		// Enables collection, then passes a JSON object of the form {"AndroidID": ..., "Model":
		// ...} built from the device info.
		MSDKSensitive.setCouldCollectSensitiveInfo(true);
		String androidId = MEDeviceInfo.getAndroidID();
		String model = MEDeviceInfo.getModel();
		Log.d("ddt_log_Java", "[SDKHelper] (onCreate) androidId="
				+ androidId + " model=" + model);
		// A failure while building or passing the JSON is logged, and startup continues to
		// platform initialization.
		try {
			JSONObject extraInfo = new JSONObject();
			extraInfo.put("AndroidID", androidId);
			extraInfo.put("Model", model);

			MSDKSensitive.setSensitiveInfo(extraInfo.toString());
		} catch (Exception e) {
			Log.e("ddt_log_Java","[SDKHelper] (onCreate) MSDKSensitive.setSensitiveInfo error !");
		}

		MSDKPlatform.setMSDKInitObserver(new MyInitObserver(this));
		MSDKPlatform.initialize(this);
		MSDKLogin.setLoginObserver(new LoginObserver(this, "MainActivity"));
		MSDKFriend.setFriendObserver(new MyFriendObserver(this));
		MSDKGroup.setGroupObserver(new MyGroupObserver(this));
		MSDKNotice.setNoticeObserver(new MyNoticeObserver(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Calls the superclass first, then lets the platform SDK see every result, whatever its
	 * request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		MSDKPlatform.onActivityResult(requestCode, responseCode, data);
	}

	/**
	 * Passes the new size straight to native code on the caller's thread, without the handler
	 * queue.
	 */
	public void onScreenSizeChanged(int newWidth, int newHeight) {
		nativeOnScreenSizeChanged(newWidth, newHeight);
	}

	public static String getIPv4Address(){
		return getIPvAddress(false);
	}

	public static String getIPv6Address(){
		return getIPvAddress(true);
	}

	public static String getIPvAddress(boolean isIPv6){
		String ipAddress = "";
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						// The two checks are independent, and an address can only be one family,
						// so each address is appended at most once.
						if (address instanceof Inet4Address && !isIPv6) {
							Log.d("[ddt_log_Java]", "IPv4 Address: " + address.getHostAddress());
							ipAddress += address.getHostAddress() + "#";
						}
						if (address instanceof Inet6Address && isIPv6) {
							Log.d("[ddt_log_Java]", "IPv6 Address: " + address.getHostAddress());
							ipAddress += address.getHostAddress() + "#";
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("[ddt_log_Java]", "Error obtaining IP address", ex);
		}

		return ipAddress;
	}

	// GPM -> START
	private static final int GPM_INIT = 512;
	private static final int GPM_SETOPENID = 513;
	private static final int GPM_START = 514;
	private static final int GPM_END = 515;
	private static final int GPM_SAVEFPS = 516;
	private static final int GPM_POST_EVENT = 517;

	/**
	 * cloudServerType is stored under the key "disable" and read back from it, then passed as the
	 * last argument of initContext.
	 */
	public static void GPMSDKInit(String gameAppId, boolean debugMode, int cloudServerType)
	{
		Bundle bundle = new Bundle();
		bundle.putString("appid", gameAppId);
		bundle.putBoolean("debug", debugMode);
		bundle.putInt("disable", cloudServerType);
		sendMessage(GPM_INIT, bundle);
	}

	public void GPMSDKInit(Bundle bundle) {
		String gameAppId = bundle.getString("appid");
		boolean debugMode = bundle.getBoolean("debug", false);
		int cloudServerType = bundle.getInt("disable");
		// The engine name passed to the agent is always the fixed string "cocos2d-x".
		GPMAgent.getInstance().initContext(context, gameAppId, "cocos2d-x", debugMode, cloudServerType);
	}

	public static void GPMSDKSetOpenId(String openid)
	{
		Bundle bundle = new Bundle();
		bundle.putString("openid", openid);
		sendMessage(GPM_SETOPENID, bundle);
	}

	public void GPMSDKSetOpenId(Bundle bundle) {
		String openid = bundle.getString("openid");
		GPMAgent.getInstance().setOpenId(openid);
	}

	/**
	 * GPM_START carries the level-load mark, and GPM_END triggers markLevelFin. A load mark is
	 * normally paired with a later GPMSDKGSDKEnd call.
	 */
	public static void GPMSDKMarkLevelLoad(String cocoSceneName)
	{
		Bundle bundle = new Bundle();
		bundle.putString("sceneName", cocoSceneName);
		sendMessage(GPM_START, bundle);
	}

	public void GPMSDKMarkLevelLoad(Bundle bundle){
		String scenename = bundle.getString("sceneName");
		GPMAgent.getInstance().markLevelLoad(scenename);
	}

	/**
	 * Sends an empty bundle, because markLevelFin takes no arguments.
	 */
	public static void GPMSDKGSDKEnd()
	{
		Bundle bundle = new Bundle();
		sendMessage(GPM_END, bundle);
	}

	public void GPMSDKGSDKEnd(Bundle bundle){
		GPMAgent.getInstance().markLevelFin();
	}

	public static void GPMSDKSaveFps(float fps_avg, int fps_max, int fps_min, int fps_ttimes, int fps_htimes, int fps_ltimes, int fps_cus_times, int fps_low_num1, int fps_low_num2, int fps_low_num3, String fps_dots) {
	}

	public void GPMSDKSaveFps(Bundle bundle) {
	}

	/**
	 * Parameters are stored under unrelated keys: activityName as "eventCategory", reportTxt as
	 * "msg", channel as "extraKey", fromLevelId as "stepId", toLevelId as "status", costTime as
	 * "code", bSucc as "authorize" and bNewRound as "finish". Any key change must be made here and
	 * in the instance method together.
	 */
	public static void GPMSDKPostStepEvent(String activityName,int fromLevelId,int toLevelId,int costTime,String reportTxt,String channel,boolean bSucc,boolean bNewRound)
	{
		Bundle bundle = new Bundle();
		bundle.putString("eventCategory", activityName);
		bundle.putString("msg", reportTxt);
		bundle.putString("extraKey", channel);
		bundle.putInt("stepId", fromLevelId);
		bundle.putInt("status", toLevelId);
		bundle.putInt("code", costTime);
		bundle.putBoolean("authorize", bSucc);
		bundle.putBoolean("finish", bNewRound);
		sendMessage(GPM_POST_EVENT, bundle);
	}

	public void GPMSDKPostStepEvent(Bundle bundle)
	{
		String activityName = bundle.getString("eventCategory");
		String reportTxt = bundle.getString("msg");
		String channel = bundle.getString("extraKey");
		int fromLevelId = bundle.getInt("stepId");
		int toLevelId = bundle.getInt("status");
		int costTime = bundle.getInt("code");
		// getBoolean defaults to false and getInt to 0, so missing keys report a failed,
		// non-new-round step with zero values.
		boolean bSucc = bundle.getBoolean("authorize");
		boolean bNewRound = bundle.getBoolean("finish");

		GPMAgent.getInstance().postStepEvent(activityName, fromLevelId, toLevelId, costTime, reportTxt, channel, bSucc, bNewRound);
	}
	// GPM -> END
}
