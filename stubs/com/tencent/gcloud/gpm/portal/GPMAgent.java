// Stand-in for the performance-report SDK's agent. It sends nothing: it logs each mark and keeps
// them (the init values, the open id, the current scene and when it started, each finished level
// with its duration, each posted step event with its values in the order they were given).
package com.tencent.gcloud.gpm.portal;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GPMAgent {
    private static final String TAG = "GPMAgent";
    private static GPMAgent instance;

    private String appId;
    private String engine;
    private boolean debug;
    private int cloudServerType;
    private String openId;
    private String currentScene;
    private long sceneStart;
    private final List<String> finishedLevels = new ArrayList<String>();
    private final List<String> events = new ArrayList<String>();

    public static synchronized GPMAgent getInstance() {
        if (instance == null) {
            instance = new GPMAgent();
        }
        return instance;
    }

    public void initContext(Context context, String appId, String engine, boolean debug, int cloudServerType) {
        this.appId = appId;
        this.engine = engine;
        this.debug = debug;
        this.cloudServerType = cloudServerType;
        Log.i(TAG, "initContext: " + getInit());
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        Log.i(TAG, "setOpenId: " + openId);
    }

    public void markLevelLoad(String sceneName) {
        currentScene = sceneName;
        sceneStart = SystemClock.elapsedRealtime();
        Log.i(TAG, "markLevelLoad: " + sceneName);
    }

    public void markLevelFin() {
        if (currentScene == null) {
            Log.w(TAG, "markLevelFin: no level loaded");
            return;
        }
        String level = currentScene + ":" + (SystemClock.elapsedRealtime() - sceneStart);
        finishedLevels.add(level);
        currentScene = null;
        Log.i(TAG, "markLevelFin: " + level);
    }

    public void postStepEvent(String activityName, int fromLevelId, int toLevelId, int costTime,
                              String reportTxt, String channel, boolean succ, boolean newRound) {
        String event = activityName + "," + fromLevelId + "," + toLevelId + "," + costTime + ","
                + reportTxt + "," + channel + "," + succ + "," + newRound;
        events.add(event);
        Log.i(TAG, "postStepEvent: " + event);
    }

    /** appId,engine,debug,cloudServerType as given to initContext. */
    public String getInit() {
        return appId + "," + engine + "," + debug + "," + cloudServerType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getCurrentScene() {
        return currentScene;
    }

    /** "scene:milliseconds" for each level from markLevelLoad to markLevelFin. */
    public List<String> getFinishedLevels() {
        return finishedLevels;
    }

    /** The posted step events, each with its values comma-joined in the parameters' order. */
    public List<String> getEvents() {
        return events;
    }
}
