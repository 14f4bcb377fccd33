package com.tencent.tp;

import android.graphics.Color;
import android.util.Log;

public class Log2
{
    private static final String TAG = "TP";

    public static void log(String msg)
    {
        Log.d(TAG, msg);
    }

    public static int color(int r, int g, int b, int a)
    {
        return Color.argb(a, r, g, b);
    }
}
