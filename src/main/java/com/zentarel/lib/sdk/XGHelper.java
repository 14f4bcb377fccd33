/*
 * Schedules local notification alarms and clears local notifications. Its static entry methods
 * post JSON to a Handler, which calls the Bundle overloads on Native.context. add reads "loop": -1
 * sets a daily repeating alarm, 0 sends the broadcast at once, and any other value sets a weekly
 * alarm on that weekday. Each alarm or broadcast is an XG_ACTION intent that carries the full
 * original JSON as its "json" extra. Alarms are keyed by "id", so adding the same id again
 * replaces the earlier alarm. clear hands its string to MSDKPush.clearLocalNotifications.
 */
package com.zentarel.lib.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.push.MSDKPush;
import com.zentarel.lib.Native;
import com.zentarel.lib.utils.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class XGHelper extends BuglyHelper {

	/**
	 * Every alarm and immediate broadcast uses this action, so alarms differ only by the request
	 * code id passed to getBroadcast.
	 */
	private static final String XG_ACTION = "android.intent.action.DDT_XG";

	private static final int XG_ADD = 1;
	private static final int XG_CLEAR = 2;

	/**
	 * Like ShareHelper's handler, it runs add and clear on the Looper of the thread that
	 * initializes the class.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case XG_ADD:
				Native.context.add(bundle);
				break;
			case XG_CLEAR:
				Native.context.clear(bundle);
				break;
			}
		}
	};

	private static void sendMessage(int which, String json) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		msg.setData(bundle);
		msg.what = which;

		handler.sendMessage(msg);
	}

	/**
	 * Posts a message with no Bundle, so a handler case reading "json" from it would get null.
	 */
	private static void sendMessage(int which) {
		handler.sendEmptyMessage(which);
	}

	public static void add(String json) {
		sendMessage(XG_ADD, json);
	}

	/**
	 * The channel string travels under the "json" key even though it is not parsed as JSON.
	 */
	public static void clear(String channel) {
		sendMessage(XG_CLEAR, channel);
	}

	public void add(Bundle bundle) {
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			int id = obj.getInt("id");
			int loop = obj.getInt("loop");

			if (loop == -1) {
				// Daily alarm
				String hour = obj.getString("hour");
				String min = obj.getString("min");

				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				// Today's yyyyMMdd is concatenated with hour and min as given, with no padding
				// added here, and the result is compared with System.currentTimeMillis.
				long triggerTime = Time.getTime(df.format(date) + hour + min);
				// A time already passed today moves to tomorrow. For example, at 21:00 with hour
				// "20" and min "00", the first trigger is 20:00 the next day.
				if (triggerTime < System.currentTimeMillis()) {
					triggerTime += AlarmManager.INTERVAL_DAY;
				}

				Intent intent = new Intent(XG_ACTION);
				intent.putExtra("json", json);
				// The request code id, together with FLAG_CANCEL_CURRENT, makes a later add with
				// the same id replace this PendingIntent, and cancel then removes any alarm still
				// set for it.
				PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
				am.cancel(pi);
				am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, pi);
			}
			else if (loop == 0) {
				// Immediate broadcast
				Intent intent = new Intent(XG_ACTION);
				intent.putExtra("json", json);
				sendBroadcast(intent);
			}
			else {
				// Weekly alarm on weekday "loop" (1 = Monday ... 7 = Sunday)
				String hour = obj.getString("hour");
				String min = obj.getString("min");

				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				long triggerTime = Time.getTime(df.format(date) + hour + min);

				long now = System.currentTimeMillis();

				int weekday = 0;
				Calendar calendar = Calendar.getInstance();  
				// DAY_OF_WEEK is Sunday = 1 whatever the locale's first day: this maps Sunday to 7
				// and Monday to 1, matching the loop numbering.
				weekday = calendar.get(Calendar.DAY_OF_WEEK);
				weekday--;  
				if (weekday == 0){
					weekday = 7;  
				}
				
				// For the same weekday, the alarm fires today if the time is still ahead, or
				// otherwise a week later.
				if (loop == weekday){
					if (triggerTime < now){
						triggerTime += 7*AlarmManager.INTERVAL_DAY;
					}
				}
				else {
					// (loop - weekday + 7) % 7 is 1 to 6 when the days differ, so the trigger is
					// always in the future. For example, on Wednesday (3) with loop 1 this adds 5
					// days, which lands on Monday.
					triggerTime += ((loop - weekday + 7) % 7) * AlarmManager.INTERVAL_DAY;
				}
				
				Intent intent = new Intent(XG_ACTION);
				intent.putExtra("json", json);
				PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
				am.cancel(pi);
				// The weekly alarm repeats every 7 days from the first trigger computed above.
				am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, 7*AlarmManager.INTERVAL_DAY, pi);
			}

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[XGHelper] (add) error !");
		}
	}

	public void clear(Bundle bundle) {
		try {
			String json = bundle.getString("json");
			// Runs on the handler's thread. An exception from clearLocalNotifications is logged
			// and not passed back to the caller.
			MSDKPush.clearLocalNotifications(json);

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[XGHelper] (clear) error !");
		}
	}

}
