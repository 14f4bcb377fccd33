package com.syrotro.gcloud.msdk.pixui.core.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pixui.embedded.PxEmbedMgr;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MSDKScriptVMManagerTest {

    @Before
    public void setUp() {
        MSDKPlatform.initialize(Robolectric.buildActivity(Activity.class).setup().get());
        MSDKScriptVMManager.startUp();
    }

    /** The messages logged so far whose text contains part. */
    static List<String> logs(String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    static void waitFor(List<?> growing, int size) throws InterruptedException {
        for (int i = 0; i < 500 && growing.size() < size; i++) {
            Thread.sleep(20);
        }
        assertEquals(size, growing.size());
    }

    static void startLoadVM(final List<String> results) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MSDKScriptVMManager.loadVM(new IMSDKVMListener() {
                    @Override
                    public void onVmInitComplete(boolean success, String msg) {
                        results.add(success + " " + msg);
                    }

                    @Override
                    public void onReceiveMessage(String msg) {
                        results.add(msg);
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Test
    public void loadVMLoadsCoreThenVerifierAndHoldsMessagesUntilTheVMIsUp() throws Exception {
        assertTrue(PxEmbedMgr.IsStartUp());
        MSDKScriptVMManager.sendAsyncMessage("early");
        List<String> results = new CopyOnWriteArrayList<>();
        startLoadVM(results);

        for (int i = 0; i < 500 && logs("asset://verifier").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("PixVM OnLoadComplete : 0, asset://msdkpix/MSDKPIXCore",
                "PixVM OnLoadComplete : 0, asset://verifier"), logs("PixVM OnLoadComplete"));
        assertTrue(results.isEmpty());

        // The tick loop hands the message to the VM; the engine's warning that no script ran
        // reaches the log through the listener startUp added.
        MSDKScriptVMManager.sendAsyncMessage("late");
        for (int i = 0; i < 500 && logs("message not run: late").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, logs("message not run: late").size());
        assertTrue(logs("early").isEmpty());
    }

    @Test
    public void hotUpdateParamsAreBuiltAsWrittenAndAVMThatDoesNotAnswerOkGivesNoUri() throws Exception {
        MSDKPIXHotUpdateManager.initParams();
        String params = MSDKPIXHotUpdateManager.getHotUpdateParams("Core", "MSDKPIXCore", "asset://msdkpix/MSDKPIXCore");
        JSONObject json = new JSONObject(params);

        assertEquals("LoadAppletFile", json.getString("type"));
        assertEquals("1", json.getString("environment"));
        assertEquals("0", json.getString("gameid"));
        assertEquals("0", json.getString("appid"));
        assertEquals(36, json.getString("deviceInfo").length());
        assertEquals("msdk", json.getString("appletName"));
        assertEquals("asset://msdkpix/MSDKPIXCore", json.getString("presetAssetsPath"));
        assertEquals("MSDKPIXCore", json.getString("entryName"));
        assertEquals("5.40.100.6803", json.getString("gameVersion"));
        assertEquals("5.40.100.6803", json.getString("presetVersion"));
        assertTrue(json.getString("requestCGI").startsWith("/backend_polaris/?namespace=Faas"));
        assertEquals("Core", json.getString("channel"));

        assertNull(MSDKPIXHotUpdateManager.HotUpdate(params, 1000));
        assertFalse(logs("MSDKPIX HotUpdate vm init failed").isEmpty());
    }
}
