// Stand-in for the crash-report service's InnerApi: keeps in memory (and logs) the script errors
// the game posts, while reporting is enabled; nothing is uploaded.
package com.tencent.bugly.crashreport.inner;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class InnerApi {
    /** Each post as {category, errorType, errorMsg, stack}. */
    private static final List<String[]> posted = new ArrayList<>();

    public static void postCocos2dxCrashAsync(int category, String errorType, String errorMsg, String stack) {
        Log.d("CrashReport", "postCocos2dxCrashAsync " + category + " " + errorType + " " + errorMsg);
        if (CrashReport.isEnabled()) {
            posted.add(new String[] {String.valueOf(category), errorType, errorMsg, stack});
        }
    }

    public static List<String[]> getPosted() {
        return posted;
    }
}
