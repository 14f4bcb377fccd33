/*
 * Receives friend-SDK callbacks and matches them by methodNameID. Message and share results
 * forward the raw retCode to ShareHelper, add-friend and game-center sends are only logged, and a
 * successful friend query is turned into a JSON array for SDKHelper; unmatched IDs do nothing.
 */
package com.zentarel.lib.sdk;

import android.content.Context;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.friend.MSDKFriendObserver;
import com.syrotro.gcloud.msdk.api.friend.MSDKFriendRet;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFriendObserver implements MSDKFriendObserver{

	/**
	 * The Context is accepted but not stored or used.
	 */
	public MyFriendObserver(Context context) {
	}

	@Override
	public void onDeliverMessageNotify(MSDKRet baseRet){

		Log.d("MyFriendObserver", "OnDeliverMessageNotify, result = " + baseRet.toString());

		// Both branches forward the same retCode, so 0 reaches native as success and any other
		// value as the failure code; the split only changes the log text.
		if(baseRet.methodNameID == 212){
			if (baseRet.retCode != 0) {//失败
				Log.d("[ddt_log_Java]", "SendMessage （未知消息）" + baseRet.retCode);
				ShareHelper.nativeShareCallback(baseRet.retCode);
			} else {//成功
				Log.d("[ddt_log_Java]", "SendMessage 成功");
				ShareHelper.nativeShareCallback(baseRet.retCode);
			}
		}
		if(baseRet.methodNameID == 211){
			if (baseRet.retCode != 0) {//失败
				Log.d("[ddt_log_Java]", "Share （未知消息）" + baseRet.retCode);
				ShareHelper.nativeShareCallback(baseRet.retCode);
			} else {//成功
				Log.d("[ddt_log_Java]", "Share 成功");
				ShareHelper.nativeShareCallback(baseRet.retCode);
			}
		}

		if (baseRet.methodNameID == 214) {
			if (baseRet.retCode != 0) {//失败
				Log.d("[ddt_log_Java]", "AddFriend （未知消息）" + baseRet.retCode);
			} else {//成功
				Log.d("[ddt_log_Java]", "AddFriend 成功");
			}
		}

		if (baseRet.methodNameID == 215) {
			if (baseRet.retCode != 0) {//失败
				Log.d("[ddt_log_Java]", "SEND_TO_GAME_CENTER （未知消息）" + baseRet.retCode);
			} else {//成功
				Log.d("[ddt_log_Java]", "SEND_TO_GAME_CENTER 成功");
			}
		}
	}

	@Override
	public void onQueryFriendNotify(MSDKFriendRet friendRet){
		//回调标签判断
		if(friendRet.methodNameID == 213){
			if(friendRet.retCode == 0){//成功
				try {
					Log.d("[ddt_log_Java]", "[MyFriendObserver] (OnRelationNotify) 成功 "
							+ "num = " + friendRet.friendInfoList.size());

					// Each friend becomes one object with the profile keys LoginObserver uses plus
					// location and language; an empty list sends "[]".
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < friendRet.friendInfoList.size(); i++) {

						JSONObject obj = new JSONObject();
						obj.put("nickName", friendRet.friendInfoList.get(i).userName);
						obj.put("openId", friendRet.friendInfoList.get(i).openid);
						obj.put("gender", friendRet.friendInfoList.get(i).gender);

						String pictureURL = friendRet.friendInfoList.get(i).pictureUrl;
						obj.put("pictureUrl", pictureURL);
						obj.put("pictureSmall", pictureURL);
						obj.put("pictureMiddle", pictureURL);
						obj.put("pictureLarge", pictureURL);

						obj.put("province", friendRet.friendInfoList.get(i).province);
						obj.put("city", friendRet.friendInfoList.get(i).city);
						obj.put("country", friendRet.friendInfoList.get(i).country);
						obj.put("language", friendRet.friendInfoList.get(i).language);

						jsonArr.put(obj);

						Log.d("[ddt_log_Java]", "[MyFriendObserver] (OnRelationNotify) userName = " + friendRet.friendInfoList.get(i).userName);
					}

					SDKHelper.nativeFriendsInfoCallback(jsonArr.toString());
				} catch (Exception e) {
					// Any failure, such as a null friendInfoList, is logged and no callback is
					// sent.
					Log.e("[ddt_log_Java]", "[MyFriendObserver] (OnRelationNotify) error !");
				}
			}
		}
	}
}
