/*
 * Keeps one process-wide set of upload credentials. updateCosToken swaps in a new bean built from
 * a key/value map. updatePayloadFileName then writes a fresh object name, upload URL and customer
 * key into that bean and passes the URL to native code, and getTokenBean hands the bean out. Every
 * instance method is synchronized on the single instance, and naming does nothing until a token
 * has been accepted.
 */
package com.tencent.gcloud.gpm.reporter;

import com.tencent.gcloud.gpm.jni.GPMNativeHelper;
import com.tencent.gcloud.gpm.utils.AttachmentUtil;
import com.tencent.gcloud.gpm.utils.GPMLogger;
import com.tencent.gcloud.gpm.utils.Utils;

import java.util.Map;
import java.util.UUID;

/**
 * @Desc 上传腾讯云COS token 管理器 CosTokenManager
 */
public class CosTokenManager {
    private static CosTokenManager sInstance;

    public static final String HTTP = "https";
    public static final String UPLOAD_METHOD = "PUT";
    public static final String X_COS_STORAGE_CLASS = "STANDARD_IA";
    public static final int COS_SIGNATURE_EXPIRES = 900;
    public static final String CUSTOMER_ALGORITHM = "AES256";
    private CosTokenBean tokenBean = null;

    /**
     * The instance is created lazily on the first call; synchronizing on the class stops two
     * threads from building separate instances.
     */
    public static synchronized CosTokenManager getInstance() {
        if (sInstance == null) {
            sInstance = new CosTokenManager();
        }
        return sInstance;
    }

    public synchronized void updateCosToken(Map<String, String> map) {
        try {
            if (map == null || map.isEmpty()) {
                GPMLogger.d("[OPE_BIN]" + " update token failed: map is empty");
                return;
            }
            //check
            if (Utils.isEmpty(map.get("bucket")) ||
                    Utils.isEmpty(map.get("region")) ||
                    Utils.isEmpty(map.get("domain")) ||
                    Utils.isEmpty(map.get("tmpSecretId")) ||
                    Utils.isEmpty(map.get("tmpSecretKey")) ||
                    Utils.isEmpty(map.get("sessionToken"))) {
                GPMLogger.d("[OPE_BIN]" + "token field is empty");
                return;
            }

            // A new bean replaces the old one, so derived values such as uploadUrl are gone until
            // updatePayloadFileName runs again.
            tokenBean = new CosTokenBean();
            tokenBean.bucket = map.get("bucket");
            tokenBean.region = map.get("region");
            tokenBean.domain = map.get("domain");
            tokenBean.tmpSecretId = map.get("tmpSecretId");
            tokenBean.tmpSecretKey = map.get("tmpSecretKey");
            tokenBean.sessionToken = map.get("sessionToken");
            // The storage class is optional and is not checked, so it may be null.
            tokenBean.storage = map.get("xcosStorageClass");

            tokenBean.print();
        } catch (Throwable e) {
            GPMLogger.e("[OPE_BIN]" + "update token failed");
            GPMLogger.e(e.getMessage());
        }
    }

    /**
     * 更新上传文件名称，并据此生成上传地址和客户密钥
     *
     * @param outerName 上传文件名前缀
     */
    synchronized void updatePayloadFileName(String outerName) {
        try {
            if (null == tokenBean) {
                return;
            }
            String payloadName = outerName + UUID.randomUUID().toString() + ".zip";
            tokenBean.uriPath = "/" + payloadName;
            tokenBean.uploadUrl = HTTP + "://" + tokenBean.domain + tokenBean.uriPath;
            GPMNativeHelper.setCosFilePath(tokenBean.uploadUrl);
            // The customer key and its MD5 value both come from the aligned file name, so each
            // upload file gets its own key.
            String highKey = Utils.alignString2Len32(payloadName);
            tokenBean.customerKey = AttachmentUtil.toBase64String(highKey);
            tokenBean.customerKeyMd5 = AttachmentUtil.toMd5ByteToBase64String(highKey);
            GPMLogger.d("OPE_BIN upload url: " + tokenBean.uploadUrl);
        } catch (Exception ignore) {
        }
    }

    public synchronized CosTokenBean getTokenBean() {
        return tokenBean;
    }
}
