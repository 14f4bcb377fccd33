package com.tencent.local.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.tmgp.ddtank.MainActivity;
import com.tencent.tmgp.ddtank.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The game's permission checks and requests through PermissionUtils, on the game activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionUtilsTest.ShadowPermissionUtils.class)
public class PermissionUtilsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    static final List<String> results = new ArrayList<>();
    private MainActivity activity;

    @Implements(PermissionUtils.class)
    public static class ShadowPermissionUtils {
        @Implementation protected static void onResult(String json) { results.add(json); }
    }

    @Before
    public void setUp() {
        results.clear();
        PermissionDialogUtils.dialog = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The dialog is built on a new thread that posts to the main looper.
    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 300 && PermissionDialogUtils.dialog == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("no dialog shown", PermissionDialogUtils.dialog);
        return PermissionDialogUtils.dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private ShadowActivity.PermissionsRequest answer(int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("nothing requested", request);
        int[] grants = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(grants, grant);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        return request;
    }

    @Test
    public void tipDialogThenRequestReportsTheGrant() throws Exception {
        String json = "{\"code\":7,\"list\":[\"" + CAMERA + "\"],\"showTipDialog\":true}";
        assertFalse(PermissionUtils.isAvailablePermissions(json));
        PermissionUtils.requestPermission(json);
        AlertDialog tip = awaitDialog();
        assertEquals(activity.getString(R.string.GP_title_request), text(tip, R.id.gp_title));
        assertEquals(activity.getString(R.string.GP_button_ok), text(tip, R.id.gp_ok));
        assertEquals(View.INVISIBLE, tip.findViewById(R.id.gp_cancel).getVisibility());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        tip.findViewById(R.id.gp_ok).performClick();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        ShadowActivity.PermissionsRequest request = answer(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new String[] {CAMERA}, request.requestedPermissions);
        assertEquals("[{\"code\":7,\"errorCode\":0}]", results.toString());
        assertTrue(PermissionUtils.isAvailablePermissions(json));
    }

    @Test
    public void denialWithShowErrorDialogShowsTheErrorDialog() throws Exception {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionUtils.requestPermission("{\"code\":8,\"list\":[\"" + CAMERA + "\"],\"showErrorDialog\":true,"
                + "\"extentInfo\":\"{\\\"title\\\":\\\"相机未开启\\\"}\"}");
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("[{\"code\":8,\"errorCode\":-1}]", results.toString());

        AlertDialog error = awaitDialog();
        assertEquals("相机未开启", text(error, R.id.gp_title));
        assertEquals(activity.getString(R.string.GP_content_error), text(error, R.id.gp_content));
        assertEquals(activity.getString(R.string.GP_button_retry), text(error, R.id.gp_ok));
        assertEquals(View.VISIBLE, error.findViewById(R.id.gp_cancel).getVisibility());

        // Cancel on the game screen only closes the dialog.
        error.findViewById(R.id.gp_cancel).performClick();
        assertFalse(error.isShowing());
        assertNull(PermissionDialogUtils.dialog);
    }

    @Test
    public void permanentDenialOpensSettingsAndChecksAgainOnReturn() throws Exception {
        // From Android 13 the storage read permission is asked as the media-images one.
        PermissionUtils.requestPermission("{\"code\":9,\"list\":[\"android.permission.READ_EXTERNAL_STORAGE\","
                + "\"android.permission.WRITE_EXTERNAL_STORAGE\"]}");
        ShadowActivity.PermissionsRequest request = answer(PackageManager.PERMISSION_DENIED);
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("settings not opened", settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertTrue(results.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("[{\"code\":9,\"errorCode\":0}]", results.toString());
    }
}
