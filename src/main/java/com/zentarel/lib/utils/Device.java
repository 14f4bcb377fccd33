package com.zentarel.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts that the game asks for through Native.
 */
public class Device {

    /**
     * The CPU's name from /proc/cpuinfo ("Hardware", else "model name" or "Processor"), or "" when
     * it cannot be read.
     */
    public static String getCPUName() {
        String hardware = "";
        String model = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equals("Hardware")) {
                    hardware = value;
                } else if (model.isEmpty() && (key.equals("model name") || key.equals("Processor"))) {
                    model = value;
                }
            }
        } catch (IOException e) {
            return "";
        }
        return hardware.isEmpty() ? model : hardware;
    }

    /**
     * cpu0's highest frequency as the kernel gives it (kHz), or 0 when it cannot be read.
     */
    public static int getCPUMaxHz() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total memory in bytes from /proc/meminfo's MemTotal, or 0 when it cannot be read.
     */
    public static long getMemoryTotal() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Available memory in bytes as the system reports it.
     */
    public static long getMemoryAvailable(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static double getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The MCC+MNC of the network the phone is on, such as "46000", or "" when there is none.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator != null ? operator : "";
    }
}
