// Stand-in for the performance SDK's (GPM) attachment helpers: Base64 and MD5 of text.
package com.tencent.gcloud.gpm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class AttachmentUtil {
    public static String toBase64String(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Base64 of the MD5 digest of the text's UTF-8 bytes. */
    public static String toMd5ByteToBase64String(String text) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(md5, Base64.NO_WRAP);
    }
}
