/*
 * Converts an SDK notice result into one JSON string and hands it to
 * SDKHelper.nativeNoticeCallback. onLoadNoticeData logs the raw result and delegates to
 * analysisNoticeData, which copies retCode, then each notice's fields, text info and picture list
 * into nested JSON. The output looks like {"retCode":0,"noticeList":[{...,"picUrlList":[{...}]}]},
 * and no state is kept between calls.
 */
package com.zentarel.lib.sdk;

import android.content.Context;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.notice.MSDKNoticeObserver;
import com.syrotro.gcloud.msdk.api.notice.MSDKNoticePictureInfo;
import com.syrotro.gcloud.msdk.api.notice.MSDKNoticeRet;
import com.syrotro.gcloud.msdk.api.notice.MSDKNoticeTextInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNoticeObserver  implements MSDKNoticeObserver{
	public MyNoticeObserver(Context appActivity) {
	}

	/*
	 * 公告相关接口
	 */
	@Override
	public void onLoadNoticeData(MSDKNoticeRet ret) {
		Log.d("[ddt_log_Java]", "[MyNoticeObserver] (onLoadNoticeData) result = " + ret.toString());
		analysisNoticeData(ret);
	}
	
	private void analysisNoticeData(MSDKNoticeRet ret) {
		try {
			JSONObject jsonObj = new JSONObject();
			// retCode is copied as is; when noticeInfoList is null the JSON holds only this key,
			// with no noticeList.
			jsonObj.put("retCode", ret.retCode);
			
			if(ret.noticeInfoList != null ) {
				JSONArray noticeInfoList = new JSONArray();
				for(int i=0; i<ret.noticeInfoList.size();i++) {
					JSONObject jsonInfo = new JSONObject();
					// Android's JSONObject.put removes a key when its value is null, so absent
					// string fields show up as missing keys rather than JSON null.
					jsonInfo.put("beginTime", ret.noticeInfoList.get(i).beginTime);
					jsonInfo.put("endTime", ret.noticeInfoList.get(i).endTime);
					jsonInfo.put("updateTime", ret.noticeInfoList.get(i).updateTime);
					jsonInfo.put("order", ret.noticeInfoList.get(i).order);
					jsonInfo.put("language", ret.noticeInfoList.get(i).language);
					jsonInfo.put("noticeID", ret.noticeInfoList.get(i).noticeID);
					jsonInfo.put("noticeType", ret.noticeInfoList.get(i).noticeType);
					
					String noticeGroup = ret.noticeInfoList.get(i).noticeGroup;
					jsonInfo.put("noticeGroup", noticeGroup);
					// A null textInfo throws here, ending the whole conversion in the catch block
					// with no callback for any notice.
					MSDKNoticeTextInfo textInfo = ret.noticeInfoList.get(i).textInfo;
					String noticeTitle = textInfo.noticeTitle;
					String noticeContent = textInfo.noticeContent;
					String noticeRedirectUrl = textInfo.noticeRedirectUrl;
					jsonInfo.put("noticeTitle", noticeTitle);
					jsonInfo.put("noticeContent", noticeContent);
					jsonInfo.put("noticeRedirectUrl", noticeRedirectUrl);
					String webUrl = ret.noticeInfoList.get(i).webUrl;
					jsonInfo.put("webUrl", webUrl);
					jsonInfo.put("extraJson", ret.noticeInfoList.get(i).extraJson);
				
					// The picUrlList key is added only when the list has at least one picture; an
					// empty list leaves it out, and a null list throws like textInfo.
					if(ret.noticeInfoList.get(i).picUrlList.size() > 0) {
						JSONArray picList = new JSONArray();
						for(int j=0; j<ret.noticeInfoList.get(i).picUrlList.size();j++) {
							MSDKNoticePictureInfo picInfo = ret.noticeInfoList.get(i).picUrlList.get(j);
							String noticePicUrl = picInfo.noticePicUrl;
							String noticePicHashcode = picInfo.noticePicHashcode;
							String noticePicTitle = picInfo.noticePicTitle;
							String noticePicSize = picInfo.noticePicSize;
							// screenDir is an int, so it is stored as a JSON number while the
							// other picture fields are strings.
							int screenDir = picInfo.screenDir;
						
							JSONObject jsonPicInfo = new JSONObject();
							jsonPicInfo.put("noticePicUrl", noticePicUrl);
							jsonPicInfo.put("noticePicHashcode", noticePicHashcode);
							jsonPicInfo.put("noticePicTitle", noticePicTitle);
							jsonPicInfo.put("noticePicSize", noticePicSize);
							jsonPicInfo.put("screenDir", screenDir);
							picList.put(jsonPicInfo);
						}
						jsonInfo.put("picUrlList", picList);
					}
					Log.d("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData 解析数据) noticeGroup=" + noticeGroup);
					Log.d("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData 解析数据) noticeTitle=" + noticeTitle);
					Log.d("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData 解析数据) noticeContent=" + noticeContent);
					Log.d("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData 解析数据) noticeRedirectUrl=" + noticeRedirectUrl);
					Log.d("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData 解析数据) webUrl=" + webUrl);
					
					noticeInfoList.put(jsonInfo);
				}
				jsonObj.put("noticeList", noticeInfoList);
			}
			Log.d("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData) 回调给lua");
			// Reached only when every notice converted without an exception.
			SDKHelper.nativeNoticeCallback(jsonObj.toString());
		} catch (Exception e) {
			// On any exception nothing reaches native code, so callers cannot tell a failed parse
			// from a missing response.
			Log.e("[ddt_log_Java]", "[MyNoticeObserver] (analysisNoticeData 解析数据) error !");
		}
	}

}
