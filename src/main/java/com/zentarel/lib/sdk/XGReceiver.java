package com.zentarel.lib.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zentarel.lib.NotificationReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a DDT_XG alarm that XGHelper scheduled as a local notification: the "json" extra's id,
 * its title as title and ticker, its content as text.
 */
public class XGReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONObject obj = new JSONObject(intent.getStringExtra("json"));
			String title = obj.getString("title");
			NotificationReceiver.show(context, obj.getInt("id"), title, title, obj.getString("content"));
		} catch (JSONException e) {
			Log.e("[ddt_log_Java]", "[XGReceiver] (onReceive) error !");
		}
	}
}
