package com.zentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tmgp.ddtank.EntryActivity;
import com.tencent.tmgp.ddtank.MainActivity;
import com.tencent.tmgp.ddtank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryDialogsTest {

    private EntryActivity entry;

    @Before
    public void setUp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("platform", "QQ");
        entry = Robolectric.buildActivity(EntryActivity.class, launch).create().get();
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void privacyYesThenRequestOkStartsMainActivity() {
        entry.showPrivaceDialog();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(entry.getString(R.string.GP_title_privace),
                ((TextView) privacy.findViewById(R.id.gp_title)).getText().toString());
        assertEquals("file:///android_asset/privace_content.html",
                shadowOf((WebView) privacy.findViewById(R.id.gp_WebView)).getLastLoadedUrl());
        Button yes = privacy.findViewById(R.id.gp_ok);
        assertEquals(entry.getString(R.string.GP_button_yes), yes.getText().toString());

        yes.performClick();
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(entry.getString(R.string.GP_title_request1),
                ((TextView) request.findViewById(R.id.gp_title)).getText().toString());
        assertNull(nextStarted());

        ((Button) request.findViewById(R.id.gp_ok)).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("QQ", main.getStringExtra("platform"));
        assertEquals(true, entry.isFinishing());
    }

    @Test
    public void onlyRequestResult10001SuccessStartsMainActivity() {
        entry.onRequestResult(10002, true);
        entry.onRequestResult(10001, false);
        assertNull(nextStarted());

        entry.onRequestResult(10001, true);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
