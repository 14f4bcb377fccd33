/*
 * Routes group-operation results from the SDK back to native code, picking a branch on
 * methodNameID and turning each outcome into a call on a GroupHelper native callback. WeChat
 * create and join report an integer code, QQ create reports a boolean, query and status report a
 * JSON string, and unbind reports the SDK's own retCode. Group creation reads the shared
 * GroupHelper.CreateGroupType to choose between the QQ and WeChat callbacks, so that field must be
 * set before the result arrives. IDs not handled here produce only the log line.
 */
package com.zentarel.lib.sdk;

import android.content.Context;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.group.MSDKGroupObserver;
import com.syrotro.gcloud.msdk.api.group.MSDKGroupRet;

import org.json.JSONObject;

public class MyGroupObserver implements MSDKGroupObserver{
	/**
	 * The context is not kept; the observer holds no state.
	 */
	public MyGroupObserver(Context appActivity) {
	}

	/*
	* 群关系相关接口
	*/
	@Override
	public void onLoadGroupData(MSDKGroupRet groupRet){
		Log.d("[ddt_log_Java]", "[MyGroupObserver] (onLoadGroupData), result = " + groupRet.toString());
		try {
    		if(groupRet.methodNameID == 311) { //创建群组
    			// If CreateGroupType matches neither value, no callback is sent; a null type
    			// throws and lands in the catch below, which also sends none.
    			if(GroupHelper.CreateGroupType.equals("QQ")) {
    				if(groupRet.retCode == 0) {
    					Log.d("[ddt_log_Java]", "[MyGroupObserver] QQ 创建群组 成功");
    					GroupHelper.nativeBindQQGroupCallback(true);
    				} else {
    					Log.d("[ddt_log_Java]", "[MyGroupObserver] QQ 创建群组 失败");
    					GroupHelper.nativeBindQQGroupCallback(false);
    				}
    			} else if(GroupHelper.CreateGroupType.equals("WeChat")) {
    				if(groupRet.retCode == 0) {
    					Log.d("[ddt_log_Java]", "[MyGroupObserver] WeChat 创建群组 成功");
    					GroupHelper.nativeCreateWXGroupCallback(0);
    				} else {
    					// WeChat failures report thirdCode rather than retCode, so the native side
    					// sees 0 on success and the platform's own error code otherwise.
    					Log.d("[ddt_log_Java]", "[MyGroupObserver] WeChat 创建群组 失败 retCode="+groupRet.retCode+" thirdCode="+groupRet.thirdCode);
    					GroupHelper.nativeCreateWXGroupCallback(groupRet.thirdCode);
    				}
    			}
    		} else if(groupRet.methodNameID == 315) { //加入群组
    			if(groupRet.retCode == 0) {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 加入群组 成功");
    				GroupHelper.nativeJoinWXGroupCallback(0);
    			} else {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 加入群组 失败 retCode="+groupRet.retCode+" thirdCode="+groupRet.thirdCode);
    				GroupHelper.nativeJoinWXGroupCallback(groupRet.thirdCode);
    			}
    		} else if(groupRet.methodNameID == 319) { //获取群组关系
    			if(groupRet.retCode != 0) {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 获取群组关系 （未知消息） retCode="+groupRet.retCode);
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 获取群组关系 （未知消息） thirdCode="+groupRet.thirdCode);
    				
    				// The JSON retCode is normalized to 1 for any failure and flag carries
    				// thirdCode; on success flag carries status instead, giving for example
    				// {"retCode":0,"flag":status}.
    				JSONObject jsonObj = new JSONObject();
        			jsonObj.put("retCode", 1);
        			jsonObj.put("flag", groupRet.thirdCode);
        			GroupHelper.nativeQueryGroupInfoCallback(jsonObj.toString());
    			} else {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 获取群组关系 成功");
    				
    				JSONObject jsonObj = new JSONObject();
        			jsonObj.put("retCode", 0);
        			jsonObj.put("flag", groupRet.status);
    				GroupHelper.nativeQueryGroupInfoCallback(jsonObj.toString());
    			}
    		} else if(groupRet.methodNameID == 314) { //获取群组状态
    			if(groupRet.retCode != 0) {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 获取群组状态 （未知消息） retCode="+groupRet.retCode);
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 获取群组状态 （未知消息） thirdCode="+groupRet.thirdCode);
    				
    				// Same shape as the relationship query: retCode 1 with thirdCode on failure, 0
    				// with status on success, but sent to the state callback.
    				JSONObject jsonObj = new JSONObject();
        			jsonObj.put("retCode", 1);
        			jsonObj.put("flag", groupRet.thirdCode);
        			GroupHelper.nativeGroupStateCallback(jsonObj.toString());
    			} else {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 获取群组状态 成功");

    				JSONObject jsonObj = new JSONObject();
        			jsonObj.put("retCode", 0);
        			jsonObj.put("flag", groupRet.status);
   					GroupHelper.nativeGroupStateCallback(jsonObj.toString());
    			}
    		} else if(groupRet.methodNameID == 316) { //解绑群组
    			if(groupRet.retCode == 0) {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 解绑群 成功");
    				GroupHelper.nativeUnbindGroupCallback(0);
    			} else {
    				Log.d("[ddt_log_Java]", "[MyGroupObserver] 解绑群 失败 retCode="+groupRet.retCode);
    				// Unlike join and create, a failed unbind reports retCode, not thirdCode.
    				GroupHelper.nativeUnbindGroupCallback(groupRet.retCode);
    			}
    		}
		} catch (Exception e) {
    		// Any exception, such as a JSONException from put, ends the handling with no callback,
    		// so native code waiting on a result gets none.
    		Log.e("[ddt_log_Java]", "[MyGroupObserver] (onLoadGroupData) error !");
    	}
	}
}
