package com.zentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.tmgp.ddtank.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String json(int id, String time) {
        return "{\"id\":" + id + ",\"time\":\"" + time + "\",\"ticker\":\"体力已满\",\"title\":\"弹弹堂\","
                + "\"text\":\"快来战斗\",\"titleColor\":\"#FF0000\",\"textColor\":\"\"}";
    }

    /** Fires the next alarm the way the system does: its broadcast reaches the manifest's receiver. */
    private void fireNextAlarm() throws Exception {
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneShotAlarmShowsTheNotificationOnce() throws Exception {
        Native.addNotification(json(7, "1700000000"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1700000000000L, alarm.triggerAtTime);
        assertEquals(0, alarm.interval);

        fireNextAlarm();
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("体力已满", shown.tickerText.toString());
        CharSequence title = shown.extras.getCharSequence(Notification.EXTRA_TITLE);
        assertEquals("弹弹堂", title.toString());
        assertEquals(0xFFFF0000, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("快来战斗", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        SharedPreferences control = activity.getSharedPreferences("notificationControl", Context.MODE_PRIVATE);
        assertFalse(control.contains("7_once"));
        assertFalse(control.contains("7_allow"));
    }

    @Test
    public void repeatingAlarmIsDaily() {
        Native.addNotificationRepeat(json(8, "1700000000"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1700000000000L, alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    @Test
    public void removedNotificationIsNotShown() throws Exception {
        Native.addNotificationRepeat(json(9, "1700000000"));
        Native.removeNotification(9);
        Native.addNotificationRepeat(json(9, "1700000000"));
        shadowOf(Looper.getMainLooper()).idle();
        fireNextAlarm();
        assertNull(shadowOf(notifications).getNotification(9));
    }

    @Test
    public void jsonMissingAKeySchedulesNothing() {
        Native.addNotification("{\"id\":3,\"time\":\"1700000000\",\"title\":\"t\",\"text\":\"x\",\"titleColor\":\"\",\"textColor\":\"\"}");
        Native.addNotificationRepeat("{\"id\":4,\"time\":\"1700000000\",\"ticker\":\"k\",\"title\":\"t\",\"text\":\"x\",\"titleColor\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
