/*
 * Holds one set of temporary cloud-storage credentials, together with the upload target derived
 * from them, and decides whether the credentials are complete enough to use.
 */
package com.tencent.gcloud.gpm.reporter;

import com.tencent.gcloud.gpm.utils.GPMLogger;

public class CosTokenBean {
    public String bucket = null;
    public String region = null;
    public String domain = null;
    public String tmpSecretId = null;
    public String tmpSecretKey = null;
    public String sessionToken = null;
    public long serverClientTimeGap = 0;
    public String uploadUrl = null;
    public String customerKey = null;
    public String customerKeyMd5 = null;
    public String uriPath = null;
    public String storage = null;

    /**
     * Null, empty and whitespace-only strings all count as empty, so a value of " " fails the
     * check.
     */
    public boolean isEmpty(String val) {
        return !(null != val && val.trim().length() > 0);
    }

    /**
     * Only the six credential fields are required; storage, uploadUrl, uriPath and the customer
     * keys may still be null.
     */
    public boolean isValid() {
        return !(isEmpty(bucket) || isEmpty(region) || isEmpty(domain) || isEmpty(tmpSecretId)
                || isEmpty(tmpSecretKey) || isEmpty(sessionToken));
    }

    public void print(){
        // secret values are masked so they never reach the log
        GPMLogger.d("OPE_BIN: " + String.format("[attach]CosTokenBean\nbucket:[%s]\nregion:[%s]\ndomain:[%s]\ntmpSecretId:[%s]\ntmpSecretKey:[%s]\nsessionToken:[%s]\nstorage:[%s]\n",
                bucket == null ? "null" : bucket, region == null ? "null" : region, domain == null ? "null" : domain, tmpSecretId == null ? "null" : tmpSecretId, tmpSecretKey == null ? "null" : "***", sessionToken == null ? "null" : "***", storage == null ? "null" : storage));
    }
}
