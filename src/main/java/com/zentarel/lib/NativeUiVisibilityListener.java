/*
 * Hides the system bars again after any visibility change by posting the activity's mHideRunnable
 * onto its main-looper mHandler.
 */
package com.zentarel.lib;

import android.view.View;

class NativeUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final Native activity;

    NativeUiVisibilityListener(final Native activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        activity.mHandler.post(activity.mHideRunnable);
    }
}
