package com.tencent.cos.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The native calls of CosManager against the local object store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCosManager.class)
public class CosManagerTest {
    private static final String SIGN = "sign";
    private File local;

    @Before
    public void setUp() throws Exception {
        // Each test starts as a process that has not started the object store yet.
        Field instance = CosManager.class.getDeclaredField("mCosManager");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowCosManager.calls.clear();
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash.zip");
        byte[] data = new byte[150 * 1024];
        Arrays.fill(data, (byte) 7);
        Files.write(local.toPath(), data);
    }

    /** Waits for the request's last callback and returns all of its callbacks. */
    private static List<String> await(int id) throws InterruptedException {
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            mine.clear();
            for (String call : ShadowCosManager.calls) {
                if (call.split(" ")[1].equals(String.valueOf(id))) mine.add(call);
            }
            if (!mine.isEmpty() && !mine.get(mine.size() - 1).startsWith("schedule")) return mine;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer to request " + id + ": " + ShadowCosManager.calls);
    }

    @Test
    public void uploadsWithProgressThenDeletes() throws Exception {
        CosManager.StartCos("1250000000", "logs", "cosUpload", "gz");
        CosManager.AskCosUpload(1, local.getPath(), "/day1/crash.zip", false, SIGN, "logs");
        List<String> calls = await(1);
        long total = local.length();
        assertEquals(Arrays.asList("schedule 1 " + total + " 65536", "schedule 1 " + total + " 131072",
                "schedule 1 " + total + " " + total), calls.subList(0, 3));
        String url = calls.get(3).substring("success 1 ".length());
        File stored = new File(URI.create(url));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "cos/1250000000/logs/day1/crash.zip"), stored);
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(stored.toPath()));

        CosManager.AskCosDelete(2, "/day1/crash.zip", SIGN, "logs");
        assertEquals(Arrays.asList("success 2 "), await(2));
        assertFalse(stored.exists());
    }

    @Test
    public void refusesBeforeStartAndForAMissingFile() throws Exception {
        // Without a region StartCos stops before the client is built.
        CosManager.StartCos("1250000000", "logs", "cosUpload", "");
        CosManager.AskCosUpload(3, local.getPath(), "/a.zip", false, SIGN, "logs");
        CosManager.AskCosDelete(4, "/a.zip", SIGN, "logs");
        assertEquals(Arrays.asList("failure 3 -11", "failure 4 -11"), ShadowCosManager.calls);

        CosManager.StartCos("1250000000", "logs", "cosUpload", "sh");
        CosManager.AskCosUpload(5, new File(local.getParent(), "none.zip").getPath(), "/a.zip", false, SIGN, "logs");
        assertEquals("failure 5 -10", ShadowCosManager.calls.get(2));
    }

    @Test
    public void insertOnlyKeepsTheObjectAndDeletingNothingFails() throws Exception {
        CosManager.StartCos("1250000000", "logs", "cosUpload", "tj");
        CosManager.AskCosUpload(6, local.getPath(), "/keep.zip", true, SIGN, "logs");
        assertTrue(await(6).get(3).startsWith("success 6 file:"));
        CosManager.AskCosUpload(7, local.getPath(), "/keep.zip", true, SIGN, "logs");
        assertTrue(await(7).get(0).startsWith("failure 7 "));
        CosManager.AskCosUpload(8, local.getPath(), "/keep.zip", false, SIGN, "logs");
        assertTrue(await(8).get(3).startsWith("success 8 file:"));

        CosManager.AskCosDelete(9, "/gone.zip", SIGN, "logs");
        assertTrue(await(9).get(0).startsWith("failure 9 "));
    }

    @Test
    public void signIsTheHmacOfTheSetValuesFollowedByThem() throws Exception {
        CosUtils.SetAppId("1250000000");
        CosUtils.SetBucket("logs");
        CosUtils.SetSecretId("AKID");
        CosUtils.SetSecretKey("secret");
        CosUtils.SetSignExpiredTimer(600);
        byte[] sign = Base64.decode(CosUtils.getTencentCosSign(), Base64.NO_WRAP);
        String original = new String(sign, 20, sign.length - 20, "UTF-8");
        assertTrue(original, original.matches("a=1250000000&b=logs&k=AKID&e=\\d+&t=\\d+&r=[1-8][0-8]{5,7}&u=&f="));
        String[] fields = original.split("&");
        assertEquals(600, Long.parseLong(fields[3].substring(2)) - Long.parseLong(fields[4].substring(2)));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes("UTF-8"), "HmacSHA1"));
        assertArrayEquals(mac.doFinal(original.getBytes("UTF-8")), Arrays.copyOf(sign, 20));
    }
}
