package com.tencent.itop.httpdns.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.itop.httpdns.cache.dns.model.DnsRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host cache: records kept under their host until 75% of their TTL. */
@RunWith(RobolectricTestRunner.class)
public class HostCacheTest {
    @Before
    public void setUp() {
        HostCache.clearCache();
    }

    @Test
    public void keepsARecordUntilThreeQuartersOfItsTtl() throws Exception {
        DnsRecord record = new DnsRecord(2, "10.0.0.1");
        assertTrue(HostCache.putRecord("game.test", record));
        Thread.sleep(1000);
        assertSame(record, HostCache.getRecord("game.test"));
        Thread.sleep(800);
        assertNull(HostCache.getRecord("game.test"));
    }

    @Test
    public void refusesAnEmptyHostOrAnInvalidRecord() {
        assertFalse(HostCache.putRecord("", new DnsRecord(60, "10.0.0.1")));
        assertFalse(HostCache.putRecord("game.test", new DnsRecord(0, "10.0.0.1")));
        assertFalse(HostCache.putRecord("game.test", new DnsRecord(60)));
        assertFalse(HostCache.putRecord("game.test", null));
        assertNull(HostCache.getRecord("game.test"));
    }

    @Test
    public void clearCacheEmptiesItAndCancelsThePendingDrops() throws Exception {
        HostCache.putRecord("game.test", new DnsRecord(1, "10.0.0.1"));
        HostCache.clearCache();
        assertNull(HostCache.getRecord("game.test"));
        // A new record under the same host is not dropped by the old record's cancelled timer.
        HostCache.putRecord("game.test", new DnsRecord(60, "10.0.0.2"));
        Thread.sleep(1200);
        assertNotNull(HostCache.getRecord("game.test"));
    }
}
