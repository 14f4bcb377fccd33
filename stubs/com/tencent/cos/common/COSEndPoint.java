// Stand-in for the object storage SDK's regions (the local store keeps one folder for all).
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ, COS_SH, COS_TJ
}
