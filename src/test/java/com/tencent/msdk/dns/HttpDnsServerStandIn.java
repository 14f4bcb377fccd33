// Stand-in for the HTTPDNS server (test code, not in the app): GET /d?dn=<encrypted name>&...
// decrypts the name with the key of assets/dnsconfig.ini, resolves it with this machine's
// resolver and answers the encrypted line "ip1;ip2|<client ip>,<ttl>" (with clientip=1) or
// "ip1;ip2,<ttl>"; an empty body for a name it cannot resolve.
// By hand: java -cp target/test-classes:target/classes com.tencent.msdk.dns.HttpDnsServerStandIn [dnsconfig.ini]
package com.tencent.msdk.dns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

public final class HttpDnsServerStandIn {
    public static final long TTL = 120;
    private final HttpServer server;
    private final String key;

    /** Listens on the address of HTTP_DNS in the given config, with its DNS_KEY. */
    public HttpDnsServerStandIn(String configPath) throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(configPath)) {
            config.load(in);
        }
        key = config.getProperty("DNS_KEY").trim();
        String[] hostPort = config.getProperty("HTTP_DNS").trim().split(":");
        server = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 0);
        server.createContext("/d", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = DnsUtils.decrypt(String.valueOf(query.get("dn")), key);
        StringJoiner ips = new StringJoiner(";");
        try {
            // An empty name would give this machine's own address: it is no name.
            for (InetAddress address : name.isEmpty() ? new InetAddress[0] : InetAddress.getAllByName(name)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (IOException unknown) {
            // no address: the body stays empty
        }
        String body = "";
        if (ips.length() > 0) {
            String clientIp = exchange.getRemoteAddress().getAddress().getHostAddress();
            String line = "1".equals(query.get("clientip")) ? ips + "|" + clientIp + "," + TTL : ips + "," + TTL;
            body = DnsUtils.encrypt(line, key) + "\n";
            System.out.println(name + " -> " + line);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        String config = args.length > 0 ? args[0] : "src/main/assets/dnsconfig.ini";
        new HttpDnsServerStandIn(config);
        System.out.println("HTTPDNS stand-in listening as " + config + " says (Ctrl-C stops it)");
    }
}
