package com.tencent.tp;

/**
 * JNI bridge to the protection engine: it fills the tip texts and is told when the protection
 * app was launched.
 */
public class Logger
{
    public static native void getRootkitTipStr(TssSdkRootkitTipStr tipInfo);

    public static native void onRootkitLaunched();
}
