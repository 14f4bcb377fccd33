package com.tencent.tp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tp.ShadowTpLogger;
import com.tencent.tp.TssSdkRootkitTipStr;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTpLogger.class)
public class TipHandlerTest
{
    private static final byte[] APK = "protection app bytes".getBytes(StandardCharsets.UTF_8);

    private Activity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception
    {
        BaseDialog.openDialogs = 0;
        ShadowTpLogger.tip = new TssSdkRootkitTipStr();
        ShadowTpLogger.launched = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/tpsafe.apk");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void tearDown()
    {
        server.stop(0);
    }

    private void pointDownloadAt(String path)
    {
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData
                .putString(DownloadingDialog.DOWNLOAD_URL_KEY,
                        "http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private static List<String> texts(View v, List<String> out)
    {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> shownTexts()
    {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private static View find(View v, String text)
    {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks and runs the main-thread messages; answers the latest dialog as the click left it,
     * before a download task's result (which can end faster than the idling) opens another.
     */
    private static Dialog click(String text)
    {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Runs main-thread messages until the download task has ended and its dialog is gone. */
    private static void awaitDownloadEnd(Dialog downloading) throws InterruptedException
    {
        for (int i = 0; i < 3000 && downloading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("download did not end", downloading.isShowing());
    }

    @Test
    public void rootkitTipInstallDownloadsTheAppAndOpensIt() throws Exception
    {
        ShadowTpLogger.tip.m_title_1 = "安全提示".getBytes(StandardCharsets.UTF_8);
        ShadowTpLogger.tip.m_allow_cancel = 1;
        pointDownloadAt("/tpsafe.apk");

        new DownloadTipHandler(activity).showRootkitTip();
        List<String> tip = shownTexts();
        assertEquals("安全提示", tip.get(0));
        assertTrue(tip.get(1).startsWith("亲爱的玩家"));
        assertEquals("立即安装", tip.get(2));
        assertEquals("暂不安装", tip.get(3));

        Dialog downloading = click("立即安装");
        assertTrue(shownTexts().get(0).startsWith("正在下载，请稍候"));
        awaitDownloadEnd(downloading);
        assertEquals("正在下载，请稍候 100%",
                texts(downloading.getWindow().getDecorView(), new ArrayList<>()).get(0));

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(activity.getFilesDir(), "tpsafe.apk"), apk);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void rootkitTipStateOneShowsNothingAndAllowCancelZeroLeavesOneButton()
    {
        ShadowTpLogger.tip.m_state = 1;
        new DownloadTipHandler(activity).showRootkitTip();
        assertNull(ShadowDialog.getLatestDialog());

        ShadowTpLogger.tip.m_state = 0;
        ShadowTpLogger.tip.m_allow_cancel = 0;
        new DownloadTipHandler(activity).showRootkitTip();
        List<String> tip = shownTexts();
        assertEquals("重要通知", tip.get(0));
        assertEquals(3, tip.size());
        assertEquals("立即安装", tip.get(2));
    }

    @Test
    public void noNetworkShowsErrorWhoseButtonChecksAgain() throws Exception
    {
        ShadowTpLogger.tip.m_allow_cancel = 1;
        pointDownloadAt("/missing.apk");
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        new DownloadTipHandler(activity).showRootkitTip();
        click("立即安装");
        assertEquals("系统网络异常，请检查您的网络链接是否正常。", shownTexts().get(1));

        // back online, the error's button downloads; the server answers 404: a download error
        shadowOf(cm).setActiveNetworkInfo(online);
        Dialog error = ShadowDialog.getLatestDialog();
        Dialog downloading = click("确定");
        assertFalse(error.isShowing());
        assertNotSame(error, downloading);
        awaitDownloadEnd(downloading);
        assertEquals("下载失败，请检查您的网络链接是否正常。", shownTexts().get(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openDialogCountFollowsShowAndDismiss()
    {
        ShadowTpLogger.tip.m_allow_cancel = 1;
        assertFalse(BaseDialog.hasOpenDialog());
        new DownloadTipHandler(activity).showRootkitTip();
        assertTrue(BaseDialog.hasOpenDialog());
        click("暂不安装");
        assertFalse(BaseDialog.hasOpenDialog());
    }

    @Test
    public void upgradeTipStartsTheProtectionAppAndTellsTheEngine()
    {
        ShadowTpLogger.tip.m_left_5 = "去升级".getBytes(StandardCharsets.UTF_8);
        new UpgradeTipHandler(activity).showUpgradeTip();
        List<String> tip = shownTexts();
        assertEquals("重要通知", tip.get(0));
        assertEquals("暂不升级", tip.get(3));

        click("去升级");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.tpsafe.action.START_ROOKIT", intent.getAction());
        assertEquals("1", intent.getStringExtra("force_update"));
        assertEquals(1, ShadowTpLogger.launched);
    }

    @Test
    public void upgradeTipCanceledShowsNothingAndForceUpdateLeavesOneButton()
    {
        ShadowTpLogger.tip.m_update_canceled = 1;
        new UpgradeTipHandler(activity).showUpgradeTip();
        assertNull(ShadowDialog.getLatestDialog());

        ShadowTpLogger.tip.m_update_canceled = 0;
        ShadowTpLogger.tip.m_force_update = 1;
        new UpgradeTipHandler(activity).showUpgradeTip();
        List<String> tip = shownTexts();
        assertEquals(3, tip.size());
        assertEquals("立即升级", tip.get(2));
    }
}
