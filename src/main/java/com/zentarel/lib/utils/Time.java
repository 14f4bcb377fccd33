package com.zentarel.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers for the alarms that XGHelper schedules.
 */
public class Time {

    /**
     * The moment of a yyyyMMddHHmm string in the device's time zone, in epoch milliseconds; for
     * example "202401020830" is 2 January 2024 at 08:30 local time.
     */
    public static long getTime(String yyyyMMddHHmm) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        return df.parse(yyyyMMddHHmm).getTime();
    }
}
