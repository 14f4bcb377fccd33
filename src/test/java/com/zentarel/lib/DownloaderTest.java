package com.zentarel.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Native.start(...) downloads through Downloader, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloaderTest.ShadowDownloader.class)
public class DownloaderTest {

    /** Native callbacks in order, as "name id argument". */
    static final List<String> calls = new ArrayList<>();

    @Implements(Downloader.class)
    public static class ShadowDownloader {
        @Implementation
        protected static void nativeConnectedCallback(int callback) {
            calls.add("connected " + callback);
        }

        @Implementation
        protected static void nativeProgressCallback(int callback, String json) {
            calls.add("progress " + callback + " " + json);
        }

        @Implementation
        protected static void nativeRetryedCallback(int callback, int times) {
            calls.add("retry " + callback + " " + times);
        }

        @Implementation
        protected static void nativeCompletedCallback(int callback, String json) {
            calls.add("completed " + callback + " " + json);
        }

        @Implementation
        protected static void nativeErrorCallback(int callback) {
            calls.add("error " + callback);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] content = new byte[64 * 1024];
    private final CountDownLatch sendBody = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        calls.clear();
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /file sends its headers at once and its body once the test lets it; anything else is 404.
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/file")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                sendBody.await(10, TimeUnit.SECONDS);
                out.write(content);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        sendBody.countDown();
        server.stop(0);
    }

    private static void awaitCall(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                if (call.startsWith(prefix)) return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + calls);
    }

    private static String json(String url, String fileName, String folderPath, int retries) throws Exception {
        return new JSONObject().put("url", url).put("fileName", fileName)
                .put("folderPath", folderPath).put("autoRetryTimes", retries).toString();
    }

    @Test
    public void downloadsTheFileAndReportsEachStep() throws Exception {
        String folderPath = folder.getRoot().getPath() + "/dl";
        Native.start(1, 2, 3, 4, 5, json(base + "/file", "a.bin", folderPath, 1));
        awaitCall("connected 1");
        // The clock stands still here, so every progress report comes in the first second.
        sendBody.countDown();
        awaitCall("completed 4");

        String filePath = folderPath + "/a.bin";
        assertArrayEquals(content, Files.readAllBytes(new File(filePath).toPath()));
        String last = calls.get(calls.size() - 1);
        JSONObject completed = new JSONObject(last.substring("completed 4 ".length()));
        assertEquals(base + "/file", completed.getString("url"));
        assertEquals(filePath, completed.getString("filePath"));
        JSONObject progress = new JSONObject(calls.get(calls.size() - 2).substring("progress 2 ".length()));
        assertEquals(content.length, progress.getInt("downloadedSize"));
        assertEquals(content.length, progress.getInt("fileSize"));
        assertEquals(filePath, progress.getString("filePath"));
    }

    @Test
    public void failedTriesAreRetriedThenReportedAsAnError() throws Exception {
        String folderPath = folder.getRoot().getPath() + "/";
        Native.start(1, 2, 3, 4, 5, json(base + "/missing", "b.bin", folderPath, 2));
        awaitCall("error 5");

        assertEquals(List.of("retry 3 1", "retry 3 2", "error 5"), calls);
        assertEquals(0, folder.getRoot().list().length);
    }
}
