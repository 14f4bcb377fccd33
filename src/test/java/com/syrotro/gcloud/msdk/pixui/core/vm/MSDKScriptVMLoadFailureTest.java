package com.syrotro.gcloud.msdk.pixui.core.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pixui.embedded.PxEmbedMgr;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * PixUI does not start here. The SDK's init starts the core VM once per sandbox, so this class asks
 * for a sandbox of its own (an extra instrumented package sets it apart from the default one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pixui.embedded", shadows = MSDKScriptVMLoadFailureTest.ShadowPxEmbedMgr.class)
public class MSDKScriptVMLoadFailureTest {

    /** An engine that fails to start. */
    @Implements(PxEmbedMgr.class)
    public static class ShadowPxEmbedMgr {
        @Implementation protected static void StartUp(Activity activity, int flags, String encryptKey) { }
    }

    @Test
    public void theSdkVMReportsEachScriptItCannotLoadAndHoldsEarlierMessages() throws Exception {
        MSDKScriptVMManager.sendAsyncMessage("early");
        MSDKPlatform.initialize(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(PxEmbedMgr.IsStartUp());
        assertEquals(Arrays.asList("script VM init false: asset://msdkpix/MSDKPIXCore", "script VM init false: asset://verifier"),
                MSDKScriptVMManagerTest.awaitLogs("script VM init", 2));

        // Loading never finished, so the message sent before the VM was made stays cached.
        MSDKScriptVMManager.sendAsyncMessage("late");
        MSDKScriptVMManagerTest.awaitLogs("message not run: late", 1);
        assertTrue(MSDKScriptVMManagerTest.logs("early").isEmpty());
    }

    @Test
    public void hotUpdateGivesNoUriBeforePixUIStarts() {
        assertNull(MSDKPIXHotUpdateManager.HotUpdate("{}", 1000));
    }
}
