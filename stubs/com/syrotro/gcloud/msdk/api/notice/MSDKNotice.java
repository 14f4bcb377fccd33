// Stand-in for the notice service: reads the notices from a file in the app's files folder
// (msdk_notice.json, a JSON list of objects with MSDKNoticeInfo's fields, textInfo an object and
// picUrlList a list) and answers the notice observer on the main looper with those of the asked group
// and language; an empty list when there is no file, BAD_DATA when it does not parse.
package com.syrotro.gcloud.msdk.api.notice;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class MSDKNotice {
    public static final String NOTICE_FILE = "msdk_notice.json";

    private static MSDKNoticeObserver observer;

    public static void setNoticeObserver(MSDKNoticeObserver noticeObserver) {
        observer = noticeObserver;
    }

    public static void loadNoticeData(String noticeGroup, String language, int region, String partition, String extraJson) {
        final MSDKNoticeRet ret = new MSDKNoticeRet();
        try {
            String text = MSDKPlatform.readFile(NOTICE_FILE);
            if (text != null) {
                JSONArray list = new JSONArray(text);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    if (item.optString("noticeGroup").equals(String.valueOf(noticeGroup))
                            && item.optString("language").equals(String.valueOf(language))) {
                        ret.noticeInfoList.add(notice(item));
                    }
                }
            }
            ret.retMsg = "success";
        } catch (IOException | JSONException e) {
            ret.retCode = MSDKRet.BAD_DATA;
            ret.retMsg = "unreadable notices: " + e.getMessage();
            ret.noticeInfoList.clear();
        }
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onLoadNoticeData(ret);
            }
        });
    }

    private static MSDKNoticeInfo notice(JSONObject item) throws JSONException {
        MSDKNoticeInfo info = new MSDKNoticeInfo();
        info.noticeID = item.optString("noticeID");
        info.noticeGroup = item.optString("noticeGroup");
        info.language = item.optString("language");
        info.noticeType = item.optInt("noticeType");
        info.order = item.optInt("order");
        info.beginTime = item.optLong("beginTime");
        info.endTime = item.optLong("endTime");
        info.updateTime = item.optLong("updateTime");
        info.webUrl = item.optString("webUrl");
        info.extraJson = item.optString("extraJson");
        JSONObject text = item.optJSONObject("textInfo");
        if (text != null) {
            info.textInfo.noticeTitle = text.optString("noticeTitle");
            info.textInfo.noticeContent = text.optString("noticeContent");
            info.textInfo.noticeRedirectUrl = text.optString("noticeRedirectUrl");
        }
        JSONArray pictures = item.optJSONArray("picUrlList");
        for (int j = 0; pictures != null && j < pictures.length(); j++) {
            JSONObject p = pictures.getJSONObject(j);
            MSDKNoticePictureInfo pic = new MSDKNoticePictureInfo();
            pic.noticePicUrl = p.optString("noticePicUrl");
            pic.noticePicHashcode = p.optString("noticePicHashcode");
            pic.noticePicTitle = p.optString("noticePicTitle");
            pic.noticePicSize = p.optString("noticePicSize");
            pic.screenDir = p.optInt("screenDir");
            info.picUrlList.add(pic);
        }
        return info;
    }
}
