/*
 * Drives an optional analytics SDK only through reflection, so it runs whether or not that SDK is
 * on the classpath. Each call loads the class by name, gets its singleton through a static
 * getInstance, then invokes the named method. Any missing class or method, or any failed
 * invocation, is caught and logged and never thrown to the caller. The static flag set by initTDM
 * gates initialize, enableReport, reportEvent and the second half of enableDeviceInfo. It is false
 * until initTDM runs, so calls made earlier go through.
 */
package com.telvatia.policy;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯统计管理工具类的主要功能为：
 * 统计反射
 */
public class MSDKPolicyTDMHelper {
    private static final String TDM_CLASS_NAME = "com.tencent.tdm.TDataMaster";
    private static final String MSDK_SENSITIVE_CLASS_V3 = "com.tencent.msdk.api.MSDKSensitive";
    /**
     * Shared by every static method. The default false lets reporting calls proceed before initTDM
     * is called.
     */
    private static boolean tdmReportDisabled = false;

    /*
     * 获得 TDataMaster 实例
     * 如果TDM SDK不存在,instance 为 null
     */
    private static Object getTDMInstance() {
        // Stays null when the class is absent, when getInstance is missing, or when it throws. The
        // stack trace is printed and callers log "tdm is null".
        Object instance = null;
        try {
            Class<?> tdmClass = Class.forName(TDM_CLASS_NAME);
            Method getInstanceMethod = tdmClass.getMethod("getInstance");
            // A null receiver is used because getInstance is looked up as a static method.
            instance = getInstanceMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    /**
     * TDM-init初始化
     * @param context:上下文环境
     * @param disabled:开关标识
     */
    public static void initTDM(Context context, boolean disabled) {
        // Stored before the early return, so passing true also blocks every later gated call.
        tdmReportDisabled = disabled;

        if (disabled) {
            return;
        }

        MSDKPolicyLog.i(context, "MSDKPolicyActivity", "initTDM start");

        try {
            Object tDataMaster = getTDMInstance();
            if (tDataMaster != null) {
                Method initializeMethod;
                initializeMethod = tDataMaster.getClass().getMethod("initialize");
                initializeMethod.invoke(tDataMaster);
            } else{
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", " tdm is null");
            }
        } catch (Exception e) {
            // Reflection wrappers such as InvocationTargetException often carry a null message, so
            // a fixed text is logged instead.
            MSDKPolicyLog.d(context, "MSDKPolicyActivity", e.getMessage() == null ? "failed with invocation of initialize" : e.getMessage());
        }
    }

    /**
     * TDM-开启是否收集设备信息
     * @param context:上下文环境
     * @param enable：是否开启标识
     */
    public static void enableDeviceInfo(Context context, boolean enable) {
        // This block runs even when reporting is disabled, because the flag is only checked after
        // it.
        try {
            MSDKPolicyLog.i(context, "MSDKPolicyActivity", "Enable msdkv3 device info:" + enable);
            Class<?> msdkSensitiveClassV3 = Class.forName(MSDK_SENSITIVE_CLASS_V3);
            Method setCouldCollectMethod = msdkSensitiveClassV3.getMethod("setCouldCollectSensitiveInfo", boolean.class);
            // Static call, with the boolean autoboxed for invoke.
            setCouldCollectMethod.invoke(null, enable);
        } catch (Exception e) {
            MSDKPolicyLog.i(context, "MSDKPolicyActivity", "failed msdk v3 enable device info:" + e.getMessage());
        }

        if (tdmReportDisabled) {
            return;
        }

        MSDKPolicyLog.i(context, "MSDKPolicyActivity", "enableDeviceInfo start with " + enable);
        try {
            // The instance is looked up again on every call and never cached.
            Object tDataMaster = getTDMInstance();
            if (tDataMaster != null) {
                Method enableDeviceInfoMethod;
                enableDeviceInfoMethod = tDataMaster.getClass().getMethod("enableDeviceInfo", boolean.class);
                enableDeviceInfoMethod.invoke(tDataMaster, enable);
            } else{
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", " tdm is null");
            }
        } catch (Exception e) {
            MSDKPolicyLog.d(context, "MSDKPolicyActivity", e.getMessage() == null ? "failed with invocation of enableDeviceInfo" : e.getMessage());
        }
    }

    /**
     * TDM-开启事件上报
     * @param context:上下文环境
     * @param sourceID:来源ID
     * @param eventName：事件名称
     * @param optional：事件信息
     */
    public static void reportEvent(Context context, int sourceID,
                                   String eventName, Map<String, String> optional) {
        if (tdmReportDisabled) {
            return;
        }

        MSDKPolicyLog.i(context, "MSDKPolicyActivity", "reportEvent start with srcID: " + sourceID
                + " eventName: "
                + eventName
                + " evenInfo: "
                + optional);
        try {
            Object tDataMaster = getTDMInstance();
            if (tDataMaster != null) {
                // getMethod matches the declared parameter types exactly, so the target must
                // declare (int, String, Map). sourceID is boxed to Integer and unboxed by invoke.
                Method reportEventMethod = tDataMaster.getClass().getMethod("reportEvent", int.class, String.class, Map.class);
                reportEventMethod.invoke(tDataMaster, sourceID, eventName, optional);
            } else{
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", " tdm is null");
            }
        } catch (Exception e) {
            // Logged at error level, unlike the debug-level failures in the other methods.
            MSDKPolicyLog.e(context, "MSDKPolicyActivity", e.getMessage() == null ? "failed with invocation of reportEvent" : e.getMessage());
        }
    }

    /**
     * TDM-开启上报工具
     * @param context:上下文环境
     * @param enable：是否开启标识
     */
    public static void enableReport(Context context, boolean enable) {
        if (tdmReportDisabled) {
            return;
        }

        MSDKPolicyLog.i(context, "MSDKPolicyActivity", "enableReport start with " + enable);
        try {
            Object tDataMaster = getTDMInstance();
            if (tDataMaster != null) {
                Method enableReportMethod;
                enableReportMethod = tDataMaster.getClass().getMethod("enableReport", boolean.class);
                enableReportMethod.invoke(tDataMaster, enable);
            } else{
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", " tdm is null");
            }
        } catch (Exception e) {
            MSDKPolicyLog.d(context, "MSDKPolicyActivity", e.getMessage() == null ? "failed with invocation of enableReport" : e.getMessage());
        }
    }

    /**
     * 构建只含一个键值对的事件信息Map
     * @param key:键
     * @param value:值
     * @return：包含该键值对的Map
     */
    public static Map<String, String> getEventInfoMap(String key, String value) {
        // Returns a new mutable HashMap on each call, which accepts null keys or values. For
        // example, ("a", "b") gives {a=b}.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

}
