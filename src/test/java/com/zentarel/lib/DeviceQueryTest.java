package com.zentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.tmgp.ddtank.MainActivity;
import com.zentarel.lib.sdk.SDKHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceQueryTest.ShadowNotchNative.class)
public class DeviceQueryTest {

    @Implements(Native.class)
    public static class ShadowNotchNative extends ShadowActivity {
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected static void nativeNotchHeightCallback(String json) {
            sent.add(json);
        }
    }

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowNotchNative.sent.clear();
    }

    @Test
    public void versionAndDeviceFactsComeFromTheSystem() {
        assertEquals("1.24.10", Native.getVerisonName());
        assertEquals("90041", Native.getVerisonCode());
        assertEquals(Runtime.getRuntime().availableProcessors(), Native.getCPUCores());
        assertTrue(Native.getMemoryTotal() > 0);
        assertEquals(activity.getResources().getDisplayMetrics().density, Native.getDensity(), 0.0001);
        assertEquals(activity.getResources().getDisplayMetrics().densityDpi, Native.getDensityDPI());
        assertEquals("0", Native.getDeviceID());

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 123456789L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(123456789L, Native.getMemoryAvailable());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        assertEquals("46000", Native.getNetworkOperator());
    }

    @Test
    public void notchHeightAndInfoAnswerThroughTheCallback() throws Exception {
        assertEquals(0, Native.getNotchHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowNotchNative.sent.size());
        JSONObject height = new JSONObject(ShadowNotchNative.sent.get(0));
        assertEquals("NotchHeight", height.getString("type"));
        assertEquals(0, height.getInt("NotchHeight"));
        JSONObject info = new JSONObject(ShadowNotchNative.sent.get(1));
        assertEquals("NotchInfo", info.getString("type"));
        assertFalse(info.getBoolean("hasNotch"));

        Native.getNotchInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NotchInfo", new JSONObject(ShadowNotchNative.sent.get(2)).getString("type"));
    }

    @Test
    public void ipQueriesListThisMachinesOwnAddressesOnly() throws Exception {
        for (String a : SDKHelper.getIPv4Address().split("#")) {
            if (a.isEmpty()) continue;
            assertTrue(a, SDKHelper.isIPv4(a));
            assertFalse(a, InetAddress.getByName(a).isLoopbackAddress());
        }
        for (String a : SDKHelper.getIPv6Address().split("#")) {
            if (a.isEmpty()) continue;
            assertTrue(a, a.contains(":"));
            assertFalse(a, InetAddress.getByName(a).isLoopbackAddress());
        }
        assertFalse(SDKHelper.isIPv4("256.1.1.1"));
        assertEquals("example.com", SDKHelper.getIP("example.com"));
    }
}
