// Stand-in for the object storage SDK's upload result: where the stored object can be read.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String url;
}
