// Stand-in for the performance SDK's (GPM) string helpers.
package com.tencent.gcloud.gpm.utils;

public final class Utils {
    /** Null, empty or only blanks. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Exactly 32 characters: longer text is cut, shorter text is padded with '0'. */
    public static String alignString2Len32(String value) {
        StringBuilder aligned = new StringBuilder(value == null ? "" : value);
        while (aligned.length() < 32) {
            aligned.append('0');
        }
        return aligned.substring(0, 32);
    }
}
