package com.tencent.msdk.dns;

public final class DnsRecord
{
  public String domain;
  public String dns;
  public String httpDnsIp;
  public String localDnsIp;
  public String clientIp;
  public String netType;
  public String userId;
  public String sdkVersion;
  public String appId;
  public String openId;
  public long ttl;
  public long startTime;
  public long localStartTime;
  public long httpTime;
  public long localTime;
}
