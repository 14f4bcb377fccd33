package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.tmgp.ddtank.MainActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class XGAlarmTest {

    private static final long DAY = 24L * 3600 * 1000;

    private MainActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private static void add(String json) {
        XGHelper.add(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification shown under the id: its title (also its ticker) and text. */
    private String shown(int id) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(id);
        assertEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.tickerText.toString());
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The weekday an alarm falls on, 1 = Monday ... 7 = Sunday. */
    private static int weekday(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        return (at.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /** Today at hh:mm, local time. */
    private static Calendar today(int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void loopZeroBroadcastsAtOnce() {
        String json = "{\"id\":1,\"loop\":0,\"title\":\"活动开始\",\"content\":\"快来领奖\"}";
        add(json);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动开始/快来领奖", shown(1));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent xg = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.DDT_XG", xg.getAction());
        assertEquals(json, xg.getStringExtra("json"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pastDailyTimeMovesToTomorrowAndTheSameIdReplacesIt() throws Exception {
        add("{\"id\":2,\"loop\":-1,\"hour\":\"12\",\"min\":\"00\"}");
        add("{\"id\":2,\"loop\":-1,\"hour\":\"00\",\"min\":\"00\"}");
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(today(0, 0).getTimeInMillis() + DAY, alarm.triggerAtTime);
        assertEquals(DAY, alarm.interval);

        // When it fires, the receiver shows the json's title and content; a json that does not parse shows nothing.
        add("{\"id\":2,\"loop\":-1,\"hour\":\"00\",\"min\":\"00\",\"title\":\"公会战\",\"content\":\"八点开战\"}");
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公会战/八点开战", shown(2));
        activity.sendBroadcast(new Intent("android.intent.action.DDT_XG").putExtra("json", "{\"id\":3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void weeklyAlarmFallsOnItsWeekdayWithinAWeek() {
        long now = System.currentTimeMillis();
        for (int loop = 1; loop <= 7; loop++) {
            add("{\"id\":" + (10 + loop) + ",\"loop\":" + loop + ",\"hour\":\"00\",\"min\":\"00\"}");
        }
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
        assertEquals(7, all.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : all) {
            assertEquals(7 * DAY, alarm.interval);
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 7 * DAY);
            String json = shadowOf(alarm.operation).getSavedIntent().getStringExtra("json");
            assertTrue(json, json.contains("\"loop\":" + weekday(alarm) + ","));
        }
    }

    @Test
    public void weeklyAlarmFallsOnItsWeekdayInAMondayFirstLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            add("{\"id\":20,\"loop\":3,\"hour\":\"00\",\"min\":\"00\"}");
            assertEquals(3, weekday(alarms.peekNextScheduledAlarm()));
        } finally {
            Locale.setDefault(before);
        }
    }
}
