// Stand-in for the cloud SDK's plug-in lifecycle hub: it makes the named plug-in observers that are
// present and forwards the activity's lifecycle calls to each of them.
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GCloudAppLifecycle {

    private static final String TAG = "GCloudAppLifecycle";

    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    /** What a plug-in implements to follow the game activity's lifecycle. */
    public interface Observer {
        void onCreate(Activity activity, Bundle savedInstanceState);
        void onNewIntent(Intent intent);
        void onStart();
        void onStop();
        void onPause();
        void onResume();
        void onRestart();
        void onDestroy();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private final List<Observer> observers = new ArrayList<>();

    public void addObserverByName(String className) {
        try {
            Object o = Class.forName(className).getDeclaredConstructor().newInstance();
            if (o instanceof Observer) {
                observers.add((Observer) o);
            } else {
                Log.w(TAG, className + " is not a lifecycle observer");
            }
        } catch (Throwable e) {
            Log.i(TAG, "no plug-in " + className);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (Observer o : observers) o.onCreate(activity, savedInstanceState);
    }

    public void onNewIntent(Intent intent) {
        for (Observer o : observers) o.onNewIntent(intent);
    }

    public void onStart() {
        for (Observer o : observers) o.onStart();
    }

    public void onStop() {
        for (Observer o : observers) o.onStop();
    }

    public void onPause() {
        for (Observer o : observers) o.onPause();
    }

    public void onResume() {
        for (Observer o : observers) o.onResume();
    }

    public void onRestart() {
        for (Observer o : observers) o.onRestart();
    }

    public void onDestroy() {
        for (Observer o : observers) o.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Observer o : observers) o.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Observer o : observers) o.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
