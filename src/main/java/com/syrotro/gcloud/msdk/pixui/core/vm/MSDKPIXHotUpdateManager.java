/*
 * Builds the JSON request that asks a separate PixUI script VM for a module's hot-update file, and
 * forwards that request to the VM. The VM is created lazily and kept in a static field. It is only
 * kept once it has loaded the applet loader entrance script and answered the "ready" handshake
 * with "ok". getHotUpdateParams reads the static deviceInfo, gameID and appID values, so
 * initParams must run first or those keys hold empty strings. HotUpdate returns the VM's reply, or
 * null when the embedding engine has not started or the VM could not be created.
 */
package com.syrotro.gcloud.msdk.pixui.core.vm;

import com.syrotro.gcloud.msdk.pixui.core.tdm.MSDKTDMNativeProxy;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXINI;
import com.pixui.embedded.IPxExternOpenListener;
import com.pixui.embedded.IPxVmListener;
import com.pixui.embedded.PxEmbedMgr;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKPIXHotUpdateManager {
    private static final String TYPE = "type";
    private static final String ENVIRONMENT = "environment";
    private static final String DEVICE_INFO = "deviceInfo";
    private static final String GAME_VERSION = "gameVersion";
    private static final String PRESET_VERSION = "presetVersion";
    private static final String PRESET_ASSETS_PATH = "presetAssetsPath";
    private static final String APP_ID = "appid";
    private static final String GAME_ID = "gameid";
    private static final String CHANNEL = "channel";
    private static final String ENTRY_NAME = "entryName";
    private static final String REQUEST_CGI = "requestCGI";
    private static final String APPLET_NAME = "appletName";
    private static final String FAAS_HOTUPDATE_URL_SUFFIX = "backend_polaris/?namespace=Faas&fn=MatchCGI&env=prod&lg=javascript&pdr_appid=YOUR_PDR_APPID&s=pandora";
    private static final String type = "LoadAppletFile";
    private static final String appletName = "msdk";
    private static final boolean isTestEnv = false;
    private static final String PLUGIN_CLASS_PATH_FORMAT = "com.syrotro.gcloud.msdk.pixui.%s.BuildConfig";
    /**
     * Empty until initParams fills them; MSDKScriptVMManager.startUp calls initParams before any
     * module paths are built.
     */
    private static String deviceInfo = "";
    private static String appID = "";
    private static String gameID = "";

    /**
     * Created once by getPxVMListener and shared by every hot-update VM instance.
     */
    private static IPxVmListener gPixHotUpdateListener;
    /**
     * Null until getHotUpdateVM completes the handshake; reset to null when the handshake fails,
     * so the next call retries creation from scratch.
     */
    private static MSDKPxVmWrapper gPxHotUpdateVm;

    public static void initParams(){
        // A new random UUID on every call, so deviceInfo changes each time initParams runs.
        deviceInfo = UUID.randomUUID().toString();
        gameID = String.valueOf(MSDKPIXINI.getGameID());
        appID = "0";
    }

    /**
     * The channel must be non-null, because it is lowercased outside both catch blocks; the
     * returned string is the JSON object, partial if a put failed.
     */
    public static  String getHotUpdateParams(String channel, String entryName, String presetAssetsPath){
        JSONObject params = new JSONObject();
        try{
            params.put(TYPE, type);
            // isTestEnv is a constant false, so the environment key is always "1".
            params.put(ENVIRONMENT, isTestEnv ? "0" : "1");
            params.put(GAME_ID, gameID);
            params.put(APP_ID, appID);
            params.put(DEVICE_INFO, deviceInfo);
            params.put(APPLET_NAME, appletName);
            params.put(PRESET_ASSETS_PATH, presetAssetsPath);
            params.put(ENTRY_NAME, entryName);

            // This value is used when the channel's BuildConfig class or its public static
            // VERSION_NAME field cannot be read. For example, channel "Core" looks up
            // com.syrotro.gcloud.msdk.pixui.core.BuildConfig.
            String version = "5.40.100.6803";
            String clsPath = String.format(PLUGIN_CLASS_PATH_FORMAT, channel.toLowerCase());
            try {
                Class cls = Class.forName(clsPath);
                Field field = cls.getField("VERSION_NAME");
                // Reads the static field by passing null as the instance; a missing class or
                // field, or a non-String value, lands in the catch below and the default version
                // is kept.
                version = (String) field.get(null);
            } catch (Exception e) {
                MSDKLog.e("", "get plugin version failed : " + e.toString());
            }

            params.put(GAME_VERSION, version);
            // The same version string is sent as both gameVersion and presetVersion.
            params.put(PRESET_VERSION, version);
            // The CGI is the configured host, a slash and the fixed suffix; for example, host h
            // gives "h/backend_polaris/?namespace=Faas&...".
            params.put(REQUEST_CGI, String.format("%s/%s", MSDKPIXINI.getFaasHost(), FAAS_HOTUPDATE_URL_SUFFIX));
            params.put(CHANNEL, channel);

        }catch (JSONException e){
            MSDKLog.e("", e.toString());
        }
        return params.toString();
    }

    /**
     * Lazily creates the single listener; the callbacks only log, except OnInternalError, which
     * also reports.
     */
    public static IPxVmListener getPxVMListener(){
        if(gPixHotUpdateListener == null)
            gPixHotUpdateListener = new IPxVmListener() {
                @Override
                public int OnExternalOpen(String strUrl, String strName, String strFeatures, boolean bReplace, IPxExternOpenListener pxExternOpenListener) {
                    MSDKLog.e("","PixVM OnExternalOpen : " + strUrl + ", " + strName + ", " + strFeatures + ", " + bReplace);
                    // Returns 0 without opening anything.
                    return 0;
                }

                @Override
                public void OnExternalClose() {
                    MSDKLog.e("","PixVM OnExternalClose");
                }

                @Override
                public void OnLoadComplete(String pszUrl, int nErrorCode) {
                    MSDKLog.e("","PixVM OnLoadComplete : " + nErrorCode + ", " + pszUrl);
                }

                @Override
                public void OnInternalError(int error, String msg) {
                    try{
                        MSDKLog.e("","PixVM OnInternalError : " + error + ", " + msg);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "OnInternalError");
                        // Tagged "update" so these reports can be told apart from the core VM's,
                        // which use "core".
                        map.put("vm", "update");
                        map.put("code", String.valueOf(error));
                        map.put("msg", msg);
                        MSDKTDMNativeProxy.reportLog(map);
                    }catch (Exception e){
                        MSDKLog.e("","PixVM report log error : " + e.getMessage());
                    }
                }

                @Override
                public void OnMessage(String strMsg) {
                    MSDKLog.d("","OnMessage : " + strMsg);
                }

                @Override
                public void OnDestroy() {
                    MSDKLog.e("","OnDestroy");
                }
            };
        return gPixHotUpdateListener;
    }

    /**
     * Order matters: the listener is set before Init, the loader script runs before the handshake,
     * and the "ready" message waits up to 5000 ms for "ok".
     */
    public static MSDKPxVmWrapper getHotUpdateVM(){
        if (gPxHotUpdateVm == null){
            gPxHotUpdateVm = new MSDKPxVmWrapper();
            gPxHotUpdateVm.SetPxVmListener(getPxVMListener());
            gPxHotUpdateVm.Init(false, -1);

            gPxHotUpdateVm.DoFile("asset://metaJs/applet_loader_entrance", -1);

            String result = gPxHotUpdateVm.SendMessage("ready", gPxHotUpdateVm.VmId(), 5000);
            if (!result.equals("ok"))
            {
                // Destroys the failed VM and clears the field, so this call returns null and a
                // later call rebuilds it.
                gPxHotUpdateVm.Destroy(-1);
                gPxHotUpdateVm = null;
                MSDKLog.e("","MSDKPIX HotUpdate vm init failed, return null" + result);
            }
        }
        return gPxHotUpdateVm;
    }

    public static String HotUpdate(String loadArgJson, int timeout)
    {
        if(PxEmbedMgr.IsStartUp()){
            if(getHotUpdateVM() != null){
                // The caller's timeout is passed through; MSDKScriptVMManager uses 1000 ms per
                // module.
                return gPxHotUpdateVm.SendMessage(loadArgJson, gPxHotUpdateVm.VmId(), timeout);
            }else{
                MSDKLog.e("","MSDKPIX HotUpdate gPxHotUpdateVm is null");
            }
        }else{
            MSDKLog.e("","MSDKPIX HotUpdate MSDKPxEmbedMgrWrapper is not start up");
        }
        return null;
    }

}
