/*
 * Fills the static appId and openId by reflection from login classes that are looked up by name at
 * runtime. It reads the current login record and copies its open_id when that field is a String.
 * It then takes the WX or QQ app id from the WeGame singleton, depending on which platform id
 * equals the login platform. Each of the caught reflective failures is logged, and whatever was
 * not yet assigned keeps its earlier value.
 */
package com.tencent.msdk.dns;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class LoginInfoReader
{
  /**
   * Shared statics that start empty and are only overwritten by a successful step, so they can
   * hold values from an earlier call.
   */
  public static String appId = "";
  public static String openId = "";

  public static void loadLoginInfo()
  {
    try
    {
      Class wgPlatformClass = Class.forName("com.tencent.msdk.api.WGPlatform");
      Class loginRetClass = Class.forName("com.tencent.msdk.api.LoginRet");
      Class weGameClass = Class.forName("com.tencent.msdk.WeGame");

      Object loginRet = loginRetClass.newInstance();
      Method getLoginRecord = wgPlatformClass.getMethod("WGGetLoginRecord", 
        new Class[] { loginRetClass });
      // The Integer returned for loginRet is the platform id compared below; open_id is read from
      // that same loginRet object.
      int loginPlatform = ((Integer)getLoginRecord.invoke(null, new Object[] { loginRet })).intValue();

      Field openIdField = loginRetClass.getField("open_id");
      String openIdType = openIdField.getType().getName();
      if (openIdType.equals(String.class.getName())) {
        openId = String.valueOf(openIdField.get(loginRet));
      }

      Field wxPlatIdField = weGameClass.getField("WXPLATID");
      Field qqPlatIdField = weGameClass.getField("QQPLATID");
      int wxPlatId = wxPlatIdField.getInt(loginRet);
      int qqPlatId = qqPlatIdField.getInt(loginRet);

      Method getInstance = weGameClass.getMethod("getInstance", new Class[0]);
      Object weGameInstance = getInstance.invoke(null, new Object[0]);

      // When neither platform id matches, appId is left unchanged.
      if (loginPlatform == wxPlatId) {
        Field wxAppId = weGameClass.getField("wx_appid");
        appId = (String)wxAppId.get(weGameInstance);
      } else if (loginPlatform == qqPlatId) {
        Field qqAppId = weGameClass.getField("qq_appid");
        appId = (String)qqAppId.get(weGameInstance);
      }
    } catch (ClassNotFoundException e) {
      Logger.e("ClassNotFoundException, msg:" + e.getMessage());
    } catch (InstantiationException e) {
      Logger.e("InstantiationException, msg:" + e.getMessage());
    } catch (IllegalAccessException e) {
      Logger.e("IllegalAccessException, msg:" + e.getMessage());
    } catch (NoSuchMethodException e) {
      Logger.e("NoSuchMethodException, msg:" + e.getMessage());
    } catch (IllegalArgumentException e) {
      Logger.e("IllegalArgumentException, msg:" + e.getMessage());
    } catch (InvocationTargetException e) {
      Logger.e("InvocationTargetException, msg:" + e.getMessage());
    } catch (NoSuchFieldException e) {
      Logger.e("NoSuchFieldException, msg:" + e.getMessage());
    }
  }
}
