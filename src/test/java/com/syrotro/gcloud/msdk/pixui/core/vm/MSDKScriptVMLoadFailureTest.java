package com.syrotro.gcloud.msdk.pixui.core.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.pixui.embedded.PxEmbedMgr;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PixUI is never started here. loadVM starts the core VM once per sandbox, so this class asks for
 * a sandbox of its own (an extra instrumented package sets it apart from the default one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pixui.embedded")
public class MSDKScriptVMLoadFailureTest {

    @Test
    public void loadVMReportsEachScriptItCannotLoad() throws Exception {
        MSDKPlatform.initialize(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(PxEmbedMgr.IsStartUp());
        List<String> results = new CopyOnWriteArrayList<>();
        MSDKScriptVMManagerTest.startLoadVM(results);

        MSDKScriptVMManagerTest.waitFor(results, 2);
        assertEquals(Arrays.asList("false asset://msdkpix/MSDKPIXCore", "false asset://verifier"), results);
    }

    @Test
    public void hotUpdateGivesNoUriBeforePixUIStarts() {
        assertNull(MSDKPIXHotUpdateManager.HotUpdate("{}", 1000));
    }
}
