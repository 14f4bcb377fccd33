package com.syrotro.gcloud.msdk.tools;

import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 反射获取Module
 */

public class MSDKModules {
    /**
     * Cache keyed by class name for getModule(name), and by class name and channelID for the
     * channel overload, so each overload and channel gets the instance built for it.
     */
    private static HashMap<String, Object> mModules = new HashMap<>();

    private MSDKModules() {
    }

    /**
     * Built lazily through Holder; the module cache is static, so every caller shares it anyway.
     */
    public static MSDKModules getInstance() {
        return Holder.instance;
    }

    /**
     * 获得渠道的实例
     *
     * @param clazz 返回类型
     * @param name  类名 eg : com.syrotro.gcloud.msdk.WechatModule
     * @return name对应的实例转换为clazz后的结果，转换失败时返回null
     */
    public <T> T getChannelInstance(Class<?> clazz, String name, String channelID, boolean useCache) {
        T res = null;
        try {
            // Class.cast lets null through, so a module that could not be built yields null
            // without reaching the catch.
            res = (T) clazz.cast(getModule(name, channelID, useCache));
        } catch (ClassCastException e) {
            MSDKLog.e("", "Get '" + clazz.getName() + "' instance failed : " + e.getMessage());
        }
        return res;
    }

    /**
     * 获得渠道的实例
     *
     * @param clazz 返回类型
     * @param name  类名 eg : com.syrotro.gcloud.msdk.WechatModule
     * @return name对应的实例转换为clazz后的结果，转换失败时返回null
     */
    public <T> T getChannelInstance(Class<?> clazz, String name) {
        T res = null;
        try {
            res = (T) clazz.cast(getModule(name));
        } catch (ClassCastException e) {
            MSDKLog.e("", "Get '" + clazz.getName() + "' instance failed : " + e.getMessage());
        }
        return res;

    }


    /**
     * 获得Module实例
     *
     * @param name 类名,全称 例如: com.syrotro.gcloud.msdk.Wechat.WechatModule
     * @return 返回类对应的 Object,出现错误，返回null.
     */
    public Object getModule(String name) {
        MSDKLog.d("", "try to get module : " + name);
        Object obj = mModules.get(name);
        if (obj == null) {
            Constructor constructor = null;
            try {
                // The no-argument constructor is invoked; a class without one throws, the error is
                // logged and null is returned.
                constructor = Class.forName(name).getDeclaredConstructor();
                if (constructor != null) {
                    // Allows private constructors; the finally block resets the flag whether or
                    // not creation succeeded.
                    constructor.setAccessible(true);
                    obj = constructor.newInstance();
                }
            } catch (Exception e) {
                MSDKLog.w("", "can't get instance of '" + name + "' : " + e.getMessage());
                if (e instanceof InvocationTargetException && ((InvocationTargetException) e).getTargetException() != null) {
                    MSDKLog.e("", "target exception : " + ((InvocationTargetException) e).getTargetException().getMessage());
                }
            } finally {
                if (constructor != null) {
                    constructor.setAccessible(false);
                }
                // Only successful results are cached, so a failed name is tried again on the next
                // call.
                if (obj != null) {
                    mModules.put(name, obj);
                }
            }
        }
        return obj;
    }


    /**
     * 获得Module实例
     *
     * @param name 类名,全称
     * @return 返回类对应的 Object,出现错误，返回null.
     */
    public Object getModule(String name, String channelID, boolean useCache) {
        MSDKLog.d("", "try to get module : " + name);
        // The cache is read only with useCache, under the name and channelID it was built for.
        String key = name + ":" + channelID;
        Object obj = useCache ? mModules.get(key) : null;
        if (obj == null) {
            Constructor constructor = null;
            try {
                // The class must declare a constructor taking exactly one String, which receives
                // channelID.
                constructor = Class.forName(name).getDeclaredConstructor(String.class);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    obj = constructor.newInstance(channelID);
                }
            } catch (Exception e) {
                MSDKLog.e("", "can't get instance of '" + name + "' : " + e.getMessage());
                if (e instanceof InvocationTargetException && ((InvocationTargetException) e).getTargetException() != null) {
                    MSDKLog.e("", "target exception : " + ((InvocationTargetException) e).getTargetException().getMessage());
                }
            } finally {
                if (constructor != null) {
                    constructor.setAccessible(false);
                }
                // With useCache false the new instance is returned but not stored, so each such
                // call builds another.
                if (obj != null && useCache) {
                    mModules.put(key, obj);
                }
            }
        }
        return obj;
    }

    private static final class Holder {
        static final MSDKModules instance = new MSDKModules();
    }
}
