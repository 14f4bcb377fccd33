/*
 * Forwards a pay app ID and environment string to PayHelper, then logs both values joined
 * together.
 */
package com.tencent.local;

import android.util.Log;

import com.zentarel.lib.sdk.PayHelper;

public class PreInitParam
{

    public static void setPayParam(String strMidasAppID, String strMidasEvn)
    {

        PayHelper.setPayParam(strMidasAppID, strMidasEvn);
        Log.v("PreInitParam", strMidasAppID + strMidasEvn);
    }

}
