package com.tencent.tp;

/** One installed package as SignatureUtil reports it. */
public class ApkEntry
{
    public String pkgName;
    public String path;
    public long size;
    public long lastUpdate;
    public String hash;
    public String signHash;
    public boolean isSystem;
    public int hashType;

    public ApkEntry(String pkgName, String path, long size, long lastUpdate, String hash,
                    String signHash, boolean isSystem, int hashType)
    {
        this.pkgName = pkgName;
        this.path = path;
        this.size = size;
        this.lastUpdate = lastUpdate;
        this.hash = hash;
        this.signHash = signHash;
        this.isSystem = isSystem;
        this.hashType = hashType;
    }
}
