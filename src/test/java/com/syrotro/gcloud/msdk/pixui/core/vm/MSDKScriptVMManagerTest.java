package com.syrotro.gcloud.msdk.pixui.core.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pixui.embedded.PxEmbedMgr;
import com.tencent.tmgp.ddtank.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKScriptVMManagerTest {

    @Before
    public void setUp() {
        // The game screen initializes the SDK, which starts PixUI and the core VM's thread.
        Robolectric.buildActivity(MainActivity.class).setup();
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

    /** Waits for the VM's thread to log count messages that contain part. */
    static List<String> awaitLogs(String part, int count) throws InterruptedException {
        for (int i = 0; i < 500 && logs(part).size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, logs(part).size());
        return logs(part);
    }

    @Test
    public void theVMIsUpAfterTheGameScreenIsBuilt() throws Exception {
        assertTrue(PxEmbedMgr.IsStartUp());
        // Until the VM's thread has made the VM, a message waits in the cache; the tick loop hands
        // later ones to the VM, whose warning that no script ran reaches the log.
        for (int i = 0; i < 500 && logs("message not run: ping").isEmpty(); i++) {
            MSDKScriptVMManager.sendAsyncMessage("ping");
            Thread.sleep(20);
        }
        assertFalse(logs("message not run: ping").isEmpty());
    }

    @Test
    public void aModuleLibraryIsLoadedUnderItsWholeName() {
        ArrayList<String> soFiles = new ArrayList<>(List.of("libMSDKPIXCalibrate.so"));
        // No such library is on this machine, so the name asked for shows in the error.
        UnsatisfiedLinkError error = assertThrows(UnsatisfiedLinkError.class,
                () -> MSDKScriptVMManager.loadSoFile(soFiles, "MSDKPIXCalibrate"));
        assertTrue(error.getMessage(), error.getMessage().contains("no MSDKPIXCalibrate "));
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
