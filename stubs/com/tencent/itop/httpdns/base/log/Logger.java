// Stand-in for the HTTPDNS SDK's logger: formats the message to android.util.Log.
package com.tencent.itop.httpdns.base.log;

import android.util.Log;

public final class Logger {
    public static void log(String format, Object... args) {
        Log.d("HttpDns", args.length == 0 ? format : String.format(format, args));
    }
}
