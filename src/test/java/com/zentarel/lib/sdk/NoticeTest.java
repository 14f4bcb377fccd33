package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.notice.MSDKNotice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NoticeTest extends MsdkTestBase {

    private void noticeFile(String text) throws Exception {
        Files.write(new File(activity.getFilesDir(), MSDKNotice.NOTICE_FILE).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void getNoticeSendsTheGroupsNotices() throws Exception {
        noticeFile("[{\"noticeID\":\"1\",\"noticeGroup\":\"login\",\"language\":\"zh\",\"order\":2,"
                + "\"textInfo\":{\"noticeTitle\":\"维护\",\"noticeContent\":\"c\"},"
                + "\"picUrlList\":[{\"noticePicUrl\":\"p.png\",\"screenDir\":1}]},"
                + "{\"noticeID\":\"2\",\"noticeGroup\":\"login\",\"language\":\"zh\",\"textInfo\":{\"noticeTitle\":\"t2\"}},"
                + "{\"noticeID\":\"3\",\"noticeGroup\":\"shop\",\"language\":\"zh\"}]");
        assertEquals("", SDKHelper.getNotice("login", "zh", 1, "p", ""));
        idle();
        JSONObject ret = new JSONObject(last("notice"));
        assertEquals(0, ret.getInt("retCode"));
        JSONArray list = ret.getJSONArray("noticeList");
        assertEquals(2, list.length());
        assertEquals("维护", list.getJSONObject(0).getString("noticeTitle"));
        assertEquals(2, list.getJSONObject(0).getInt("order"));
        assertEquals("p.png", list.getJSONObject(0).getJSONArray("picUrlList").getJSONObject(0).getString("noticePicUrl"));
        assertFalse(list.getJSONObject(1).has("picUrlList"));
    }

    @Test
    public void noFileGivesAnEmptyListAndABrokenFileAnError() throws Exception {
        SDKHelper.getNotice("login", "zh", 1, "p", "");
        idle();
        assertEquals("{\"retCode\":0,\"noticeList\":[]}", last("notice"));
        noticeFile("[{broken");
        SDKHelper.getNotice("login", "zh", 1, "p", "");
        idle();
        assertEquals(MSDKRet.BAD_DATA, new JSONObject(last("notice")).getInt("retCode"));
    }
}
