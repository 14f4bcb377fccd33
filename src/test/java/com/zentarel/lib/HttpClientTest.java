package com.zentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** The native game's HTTP requests through Native's entry points, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HttpClientTest.ShadowHttpClient.class)
public class HttpClientTest {

    /** What reached the native callbacks: callback id → body, or "FAILED". */
    static final Map<Integer, String> answers = new TreeMap<>();

    @Implements(HttpClient.class)
    public static class ShadowHttpClient {
        @Implementation
        protected static void nativeOnResponseCallback(int callback, byte[] bytes, int size) {
            answers.put(callback, new String(bytes, 0, size, StandardCharsets.UTF_8));
        }

        @Implementation
        protected static void nativeOnFailureCallback(int callback) {
            answers.put(callback, "FAILED");
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        answers.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method, path, X-Token header and body; /missing answers 404 with a body, and
        // /cut drops the connection after half of its body.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " " + exchange.getRequestHeaders().getFirst("X-Token") + " " + body;
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            boolean cut = exchange.getRequestURI().getPath().equals("/cut");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, 0, cut ? bytes.length / 2 : bytes.length);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("answers " + answers, count, answers.size());
    }

    @Test
    public void getAndPostAnswerWithTheBodyAndHeaders() throws Exception {
        Native.get(1, base + "/a");
        Native.post(2, base + "/b", "{\"n\":1}");
        Native.getWithHeader(3, base + "/c", "{\"X-Token\":\"t3\"}");
        Native.postWithHeader(4, base + "/d", "{\"n\":4}", "{\"X-Token\":\"t4\"}");
        awaitAnswers(4);

        assertEquals("GET /a null ", answers.get(1));
        assertEquals("POST /b null {\"n\":1}", answers.get(2));
        assertEquals("GET /c t3 ", answers.get(3));
        assertEquals("POST /d t4 {\"n\":4}", answers.get(4));
    }

    @Test
    public void anErrorStatusIsStillAResponse() throws Exception {
        Native.get(5, base + "/missing");
        awaitAnswers(1);

        assertEquals("GET /missing null ", answers.get(5));
    }

    @Test
    public void blankOrMalformedUrlsAndTransportErrorsFail() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Native.get(11, "");
        Native.post(12, "not a url", "{}");
        Native.getWithHeader(13, "  ", "{}");
        Native.postWithHeader(14, null, "{}", "");
        Native.get(15, "http://127.0.0.1:" + closedPort + "/");
        Native.postWithHeader(16, base + "/e", "{}", "{\"bad header\":\"x\"}");
        Native.get(17, base + "/cut");
        awaitAnswers(7);

        for (int callback = 11; callback <= 17; callback++) {
            assertEquals("callback " + callback, "FAILED", answers.get(callback));
        }
    }
}
