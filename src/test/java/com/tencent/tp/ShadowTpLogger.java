package com.tencent.tp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the protection engine behind Logger's two natives. */
@Implements(Logger.class)
public class ShadowTpLogger
{
    public static TssSdkRootkitTipStr tip = new TssSdkRootkitTipStr();
    public static int launched;

    @Implementation
    protected static void getRootkitTipStr(TssSdkRootkitTipStr out)
    {
        for (java.lang.reflect.Field f : TssSdkRootkitTipStr.class.getFields()) {
            try {
                f.set(out, f.get(tip));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Implementation
    protected static void onRootkitLaunched()
    {
        launched++;
    }
}
