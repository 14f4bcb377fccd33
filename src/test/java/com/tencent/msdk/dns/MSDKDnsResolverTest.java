package com.tencent.msdk.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.beacon.event.UserAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

/** HTTPDNS: MyApplication's resolver against the HTTPDNS stand-in and local DNS. */
@RunWith(RobolectricTestRunner.class)
public class MSDKDnsResolverTest {
    private static final String CONFIG = "src/main/assets/dnsconfig.ini";
    private HttpDnsServerStandIn server;

    @Before
    public void setUp() {
        UserAction.events.clear();
        HttpDnsCache.clearCache("localhost");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> lastReport() {
        // The resolver reports on its handler's thread once it has answered.
        shadowOf(MSDKDnsResolver.getInstance().handler.getLooper()).idle();
        Map<String, Object> event = UserAction.events.get(UserAction.events.size() - 1);
        assertEquals("WGGetHostByName", event.get("name"));
        return (Map<String, String>) event.get("params");
    }

    @Test
    public void answersHttpDnsThenCacheUntilThreeQuartersOfTtl() throws Exception {
        server = new HttpDnsServerStandIn(CONFIG);
        MSDKDnsResolver resolver = MSDKDnsResolver.getInstance();
        assertNotNull("MyApplication initializes the resolver", MSDKDnsResolver.dnsCache);

        assertEquals("127.0.0.1", resolver.getAddrByName("localhost"));
        Map<String, String> report = lastReport();
        assertEquals("false", report.get("isCache"));
        assertEquals("127.0.0.1", report.get("hdns_ip"));
        assertEquals("127.0.0.1", report.get("clientIP"));
        assertEquals(String.valueOf(HttpDnsServerStandIn.TTL), report.get("ttl"));

        // Another name's lookup 10 s later leaves this name's cache drop in place.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertEquals("127.0.0.1", resolver.getAddrByName("127.0.0.1"));
        shadowOf(resolver.handler.getLooper()).idle();

        server.stop();
        server = null;
        assertEquals("127.0.0.1", resolver.getAddrByName("localhost"));
        assertEquals("true", lastReport().get("isCache"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(HttpDnsServerStandIn.TTL * 3 / 4 - 11));
        shadowOf(resolver.handler.getLooper()).idle();
        assertTrue(MSDKDnsResolver.dnsCache.containsKey("localhost"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(resolver.handler.getLooper()).idle();
        assertFalse(MSDKDnsResolver.dnsCache.containsKey("localhost"));
    }

    @Test
    public void fallsBackToLocalDnsWhenHttpDnsTimesOut() throws Exception {
        // A server that takes the connection and never answers.
        String[] hostPort = AssetConfig.getConfigValue(RuntimeEnvironment.getApplication(),
                AssetConfig.configFile, "HTTP_DNS").split(":");
        try (ServerSocket silent = new ServerSocket()) {
            silent.bind(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])));
            assertEquals("127.0.0.1", MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        }
        Map<String, String> report = lastReport();
        assertNull(report.get("hdns_ip"));
        assertEquals("127.0.0.1", report.get("ldns_ip"));
        // Without an HTTPDNS answer the next lookup asks again.
        assertNull(MSDKDnsResolver.dnsCache.get("localhost").httpDnsIp);
    }

    @Test
    public void answersNullForANameNeitherResolverKnows() throws Exception {
        server = new HttpDnsServerStandIn(CONFIG);
        assertNull(MSDKDnsResolver.getInstance().getAddrByName("no-such-host.invalid"));
        Map<String, String> report = lastReport();
        assertNull(report.get("hdns_ip"));
        assertNull(report.get("ldns_ip"));
    }

    @Test
    public void dnsUtilsRefusesWhatTheResolverMustSkip() {
        String key = "dnsk3y08";
        assertEquals("a.b,60", DnsUtils.decrypt(DnsUtils.encrypt("a.b,60", key), key));
        assertTrue(DnsUtils.encrypt("a.b", key).matches("[0-9a-f]{16}"));
        assertEquals("", DnsUtils.decrypt("not hex", key));
        assertEquals("", DnsUtils.decrypt(DnsUtils.encrypt("a.b,60", "otherkey"), key));
        assertTrue(DnsUtils.isLegalIp("10.0.0.255"));
        assertFalse(DnsUtils.isLegalIp("256.0.0.1"));
        assertFalse(DnsUtils.isLegalIp("1.2.3"));
        assertFalse(DnsUtils.isLegalIp("::1"));
    }
}
