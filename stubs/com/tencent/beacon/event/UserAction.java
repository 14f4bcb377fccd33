// Stand-in for the analytics SDK's event call: logs each event and keeps it in memory.
package com.tencent.beacon.event;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAction {
    /** The events reported so far: name, success, elapsed time, size and parameters. */
    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static synchronized boolean onUserAction(String name, boolean success, long elapse,
            long size, Map<String, String> params, boolean realTime) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("success", success);
        event.put("elapse", elapse);
        event.put("size", size);
        event.put("params", params == null ? new HashMap<String, String>() : new HashMap<>(params));
        event.put("realTime", realTime);
        events.add(event);
        Log.i("UserAction", name + " " + success + " " + params);
        return true;
    }
}
