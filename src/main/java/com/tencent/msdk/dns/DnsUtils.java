package com.tencent.msdk.dns;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The HTTPDNS protocol's helpers: the domain and the answer travel DES encrypted (ECB, PKCS5, the
 * key's first 8 bytes) as lower-case hex. Plain Java, so the server stand-in can use it too.
 */
public final class DnsUtils
{
  private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

  private static Cipher cipher(int mode, String key) throws Exception {
    byte[] keyBytes = new byte[8];
    byte[] given = key.getBytes(StandardCharsets.UTF_8);
    System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
    return cipher;
  }

  public static String encrypt(String domain, String key)
  {
    try {
      byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(domain.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : data) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      return "";
    }
  }

  public static String decrypt(String hex, String key)
  {
    try {
      byte[] data = new byte[hex.length() / 2];
      for (int i = 0; i < data.length; i++) {
        data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      }
      return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return "";
    }
  }

  public static boolean isLegalIp(String ip)
  {
    if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
      return false;
    }
    for (String part : ip.split("\\.")) {
      if (Integer.parseInt(part) > 255) return false;
    }
    return true;
  }
}
