/*
 * Holds process-wide mutable COS settings as public statics; CosManager reads them when it builds
 * its client. getTencentCosSign fills the Original template with app id, bucket, secret id, an
 * expiry time, the current time and a random number. It signs that text with HMAC-SHA1 under the
 * secret key, appends the plain text to the digest, and Base64-encodes the result. IsExistPath is
 * the local file check run before an upload.
 */
package com.tencent.cos.local;

import android.util.Base64;
import android.util.Log;

import com.tencent.cos.common.COSEndPoint;

import java.io.File;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CosUtils {
    public static final String TAG = "[ddt_log]TencentCosUpload";
    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    public static String TENCENT_COS_APPID = "YOUR_COS_APPID";
    public static String TENCENT_COS_BUCKET = "";
    public static String TENCENT_COS_SECRET_ID = "";        // SECRET_ID
    public static String TENCENT_COS_SECRET_KEY = "";       // SECRET_KEY
    /**
     * With the default 0, the expiry placed in the signature text equals the current time.
     */
    public static int TENCENT_COS_EXPIRED_TIME = 0;         // 签名过期时间（在当前时间多久后过期）, 单位：秒
    public static String TENCENT_COS_PERSISTENCEID = "cosUpload"; //上传配置

    // 这里的bucket zone 根据文件所属地区 做出修改，目前有三个:
    // 华南地区->gz
    // 华北地区->tj
    // 华东地区->sh
    protected static COSEndPoint TENCENT_COS_END_POINT = COSEndPoint.COS_GZ;

    /**
     * getSignOriginal fills the six %s slots in order. A template set through SetOriginal with
     * more than six slots makes String.format throw, which getTencentCosSign catches.
     */
    public static String Original = "a=%s&b=%s&k=%s&e=%s&t=%s&r=%s&u=&f=";

    /**
     * On by default; gates the progress, failure, success and signature logging.
     */
    public static boolean DEBUG = true;                       // 打印日志

    public static void SetAppId(String strAppId) {
        TENCENT_COS_APPID = strAppId;
    }

    public static void SetBucket(String strBucket) {
        TENCENT_COS_BUCKET = strBucket;
    }

    public static void SetSecretId(String strSecretId) {
        TENCENT_COS_SECRET_ID = strSecretId;
    }

    public static void SetSecretKey(String strSecretKey) {
        TENCENT_COS_SECRET_KEY = strSecretKey;
    }

    public static void SetOriginal(String strOriginal) {
        Original = strOriginal;
    }

    public static void SetPersistenceId(String strPersistenceId) {
        TENCENT_COS_PERSISTENCEID = strPersistenceId;
    }

    public static void SetRegion(String strRegion) {
        // Case-insensitive, unlike StartCos, so "GZ" also selects COS_GZ.
        if (strRegion.compareToIgnoreCase("gz") == 0) {
            TENCENT_COS_END_POINT = COSEndPoint.COS_GZ;
        } else if (strRegion.compareToIgnoreCase("tj") == 0) {
            TENCENT_COS_END_POINT = COSEndPoint.COS_TJ;
        } else if (strRegion.compareToIgnoreCase("sh") == 0) {
            TENCENT_COS_END_POINT = COSEndPoint.COS_SH;
        } else {
            // An unrecognized region falls back to COS_SH here, whereas StartCos leaves the
            // endpoint unchanged.
            TENCENT_COS_END_POINT = COSEndPoint.COS_SH;
        }
    }

    public static void SetSignExpiredTimer(int nTimer) {
        TENCENT_COS_EXPIRED_TIME = nTimer;
    }

    /**
     * Both key and text are encoded as UTF-8. HMAC-SHA1 always yields a 20-byte digest, and any
     * exception propagates to the caller.
     */
    public static byte[] HmacSHA1Encrypt(String secretKey, String original) throws Exception {
        byte[] keyBytes = secretKey.getBytes(ENCODING);
        SecretKeySpec key = new SecretKeySpec(keyBytes, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(key);
        return mac.doFinal(original.getBytes(ENCODING));
    }

    /**
     * 获取当前linux时间
     */
    public static long getLinuxDateSimple() {
        // Integer division truncates, so 1999 ms gives 1 second.
        try {
            // 以秒为单位
            return System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static long getFurureLinuxDate() {
        // With a current time of 1000 s and an expiry of 3600, this gives 4600.
        return getLinuxDateSimple() + TENCENT_COS_EXPIRED_TIME;
    }

    public static String getRandomTenStr() {
        // The leading digit is 1 to 8, so the result never starts with 0.
        int firstRand = new Random().nextInt(8) + 1; // 产生1 - 8 之间的随机数
        String randomNum = firstRand + ""; // 先获得首位数
        // The result has 6 to 8 characters in total, and each trailing digit is 0 to 8. For
        // example, first digit 3 with lengthRand 5 could give "304218".
        int lengthRand = new Random().nextInt(3) + 5; // 产生5到7之间的随机数
        for (int i = 0; i < lengthRand; i++) {
            int offsetRand = new Random().nextInt(9); // 后位数
            randomNum += offsetRand;
        }
        return randomNum;
    }

    public static String getSignOriginal() {
        // The clock is read twice, so the expiry and current-time fields can straddle a second
        // boundary.
        return String.format(
                Original,
                TENCENT_COS_APPID,
                TENCENT_COS_BUCKET,
                TENCENT_COS_SECRET_ID,
                String.valueOf(getFurureLinuxDate()),
                String.valueOf(getLinuxDateSimple()),
                getRandomTenStr());
    }

    public static String getTencentCosSign() {
        try {
            String strOriginal = getSignOriginal();
            byte[] signData = HmacSHA1Encrypt(TENCENT_COS_SECRET_KEY, strOriginal);
            // The buffer holds the 20 digest bytes followed by the UTF-8 bytes of the text; a
            // 60-byte text gives 80 bytes.
            byte[] dstSignData = new byte[signData.length + strOriginal.getBytes(ENCODING).length];
            System.arraycopy(signData, 0, dstSignData, 0, signData.length);
            System.arraycopy(strOriginal.getBytes(ENCODING), 0, dstSignData, signData.length, strOriginal.getBytes(ENCODING).length);
            if (DEBUG) {
                Log.v(CosUtils.TAG, "getTencentSign() Original:"
                        + "\n"
                        + strOriginal);
            }

            // NO_WRAP keeps the output free of line breaks; 80 bytes encode to 108 characters.
            String strSignData = Base64.encodeToString(dstSignData, Base64.NO_WRAP);
            if (DEBUG) {
                // 签名本身不写入日志，只记录长度
                Log.v(CosUtils.TAG, "getTencentSign() SignData length:"
                        + "\n"
                        + strSignData.length());
            }

            return strSignData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure this fixed text is returned instead of an exception, so callers receive a
        // non-empty string either way.
        return "get sign failed";
    }

    //判断文件是否存在（本地）
    public static boolean IsExistPath(String strLocalPath) {
        // A null or empty path counts as missing without touching the file system.
        if ((null == strLocalPath) || (0 == strLocalPath.length())) {
            return false;
        }

        try {
            File localFile = new File(strLocalPath);
            // Only existence is tested, so a directory path also passes.
            if (false == localFile.exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
