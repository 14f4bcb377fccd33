package com.tencent.gcloud.gpm.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.gcloud.gpm.jni.GPMNativeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** The upload token: made from six fields, then the payload's url and customer key. */
@RunWith(RobolectricTestRunner.class)
public class CosTokenManagerTest {
    private static Map<String, String> token() {
        Map<String, String> map = new HashMap<>();
        for (String field : new String[] {"bucket", "region", "domain", "tmpSecretId", "tmpSecretKey", "sessionToken"}) {
            map.put(field, field + "-value");
        }
        map.put("domain", "logs.cos.test");
        return map;
    }

    @Test
    public void keepsTheTokenAndMakesTheUploadUrlAndKey() throws Exception {
        CosTokenManager manager = new CosTokenManager();
        manager.updateCosToken(token());
        manager.updatePayloadFileName("crash_");
        CosTokenBean bean = manager.getTokenBean();
        assertTrue(bean.uploadUrl, bean.uploadUrl.matches("https://logs\\.cos\\.test/crash_[0-9a-f-]{36}\\.zip"));
        assertEquals(bean.uploadUrl, GPMNativeHelper.cosFilePath);
        String key = bean.uriPath.substring(1, 33);
        assertEquals(Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)), bean.customerKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(md5), bean.customerKeyMd5);
    }

    @Test
    public void keepsNoTokenWhenAFieldIsMissingOrBlank() {
        CosTokenManager manager = new CosTokenManager();
        Map<String, String> map = token();
        map.remove("sessionToken");
        manager.updateCosToken(map);
        map = token();
        map.put("tmpSecretKey", "  ");
        manager.updateCosToken(map);
        manager.updateCosToken(new HashMap<String, String>());
        assertNull(manager.getTokenBean());

        GPMNativeHelper.cosFilePath = null;
        manager.updatePayloadFileName("crash_");
        assertNull(GPMNativeHelper.cosFilePath);
    }
}
