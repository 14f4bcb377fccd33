// Stand-in for the HTTPDNS SDK's cached answer: the IPs of a host and their TTL in seconds.
package com.tencent.itop.httpdns.cache.dns.model;

public class DnsRecord {
    public String[] ips;
    public long ttl;

    public DnsRecord(long ttl, String... ips) {
        this.ttl = ttl;
        this.ips = ips;
    }

    /** Non-null, with at least one IP and a positive TTL. */
    public static boolean isValid(DnsRecord record) {
        return record != null && record.ips != null && record.ips.length > 0
                && record.ips[0] != null && !record.ips[0].isEmpty() && record.ttl > 0;
    }
}
