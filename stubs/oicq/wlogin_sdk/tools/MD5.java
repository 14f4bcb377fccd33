/*
 * Stand-in for the sign-in SDK's MD5 tool: the 16-byte MD5 digest of bytes or of a string's UTF-8
 * bytes.
 */
package oicq.wlogin_sdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static byte[] toMD5Byte(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toMD5Byte(String text) {
        return toMD5Byte(text.getBytes(StandardCharsets.UTF_8));
    }
}
