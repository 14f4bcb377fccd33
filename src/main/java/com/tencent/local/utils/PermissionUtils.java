/*
 * Checks and requests Android runtime permissions described by a JSON string, and reports the
 * outcome to native code through onResult as JSON with code and errorCode. A lazily created
 * singleton holds the activity, which setActivity must supply before any check, and the param of
 * the latest requestPermission call. That call either shows a tip dialog, whose OK leads to
 * doRequestPermission, or goes straight to it. The activity must forward its
 * onRequestPermissionsResult and onActivityResult calls here so the result is reported. On Android
 * 13 and later, storage permissions are mapped to READ_MEDIA_IMAGES.
 */
package com.tencent.local.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionUtils {

    private static String TAG = "PermissionUtils";
    /**
     * Used both for the system permission request and for the settings screen opened for result,
     * so both callbacks at the end match on it.
     */
    private final int REQUEST_MUTIPLE_PERMISSION = 52014;
    private static PermissionUtils instance = null;
    private Activity mContext;
    /**
     * Set by requestPermission and read by doRequestResult and onActivityResult, whatever param
     * doRequestPermission was given.
     */
    private PermissionParam mParam = null;
    /**
     * Implemented in native code; receives the JSON result built in doRequestResult.
     */
    public static native void onResult(String strJson);

    private PermissionUtils(){}

    public static PermissionUtils getInstance(){
        if(instance == null){
            instance = new PermissionUtils();
        }
        return instance;
    }

    public void setActivity(Activity context){
        this.mContext = context;
    }

    public PermissionParam getCurrentParam(){
        return this.mParam;
    }

    /**
     * An inner, non-static class, so it is built through an instance, as parseParam does.
     */
    public class PermissionParam {
        public int code = 100000;
        public int reqType = 0;
        public ArrayList permissionList = null;
        public boolean isShowTipDialog = false;             //是否显示开启提示弹窗
        public boolean isShowErrorDialog = false;           //是否显示错误弹窗
        public boolean isCheckRefuse = false;              //是否对拒绝权限敏感
        public String extentInfo = null;

        /**
         * Each missing key keeps the field's default. Any exception is caught here, so malformed
         * JSON leaves every field at its default, including a null permissionList.
         */
        public PermissionParam(String json){
            try {
                JSONObject jObject = new JSONObject(json);
                if(jObject.has("code")){
                    code = jObject.getInt("code");
                }
                if(jObject.has("type")){
                    reqType = jObject.getInt("type");
                }
                if(jObject.has("showTipDialog")){
                    isShowTipDialog = jObject.getBoolean("showTipDialog");
                }
                if(jObject.has("showErrorDialog")){
                    isShowErrorDialog = jObject.getBoolean("showErrorDialog");
                }
                if(jObject.has("checkRefuse")){
                    isCheckRefuse = jObject.getBoolean("checkRefuse");
                }
                if(jObject.has("extentInfo")){
                    extentInfo = jObject.getString("extentInfo");
                }
                JSONArray list = null;
                if(jObject.has("list")){
                    list = jObject.getJSONArray("list");
                }
                permissionList = new ArrayList();
                if(list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        String each = list.get(i).toString();
                        // On Android 13 and later any entry containing READ_EXTERNAL_STORAGE is
                        // replaced; for example, android.permission.READ_EXTERNAL_STORAGE becomes
                        // READ_MEDIA_IMAGES.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && each.contains("READ_EXTERNAL_STORAGE")){
                            each = android.Manifest.permission.READ_MEDIA_IMAGES;
                        }
                        permissionList.add(each);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void openPermissionsSetting(){
        try {
            Log.e(TAG,"openPermissionsSetting: " );
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Needs setActivity to have been called; the result comes back to onActivityResult
            // under the shared request code.
            localIntent.setData(Uri.parse("package:" + getInstance().mContext.getPackageName()));
            getInstance().mContext.startActivityForResult(localIntent, getInstance().REQUEST_MUTIPLE_PERMISSION);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isAvailablePermissions(String strJson){
        return getInstance().isAvailable(strJson);
    }

    /**
     * True only when every listed permission passes checkSelfPermission with the param's
     * isCheckRefuse flag; an empty list gives true.
     */
    public boolean isAvailableWithParam(PermissionParam param){
        if(param == null){
            return false;
        }
        ArrayList permissions = param.permissionList;
        for(int i=0; i<permissions.size(); i++){
            String permission = (String)permissions.get(i);
            Log.e(TAG,"isAvailable: permission=>"+ permission);
            if(!checkSelfPermission(permission,param.isCheckRefuse)){
                Log.e(TAG,"isAvailable: permission=>1.2:"+ permission+" |"+ContextCompat.checkSelfPermission(mContext.getApplicationContext(), permission));
                return false;
            }
        }
        return true;
    }

    public boolean isAvailable(String strJson){
        // No JSON means nothing to check, so it counts as available; any exception while parsing
        // or checking counts as unavailable.
        if(strJson == null || strJson.length() == 0){
            return true;
        }
        Log.e(TAG,"isAvailable: " + strJson);

        //->parse param
        PermissionParam param = null;
        try{
            param = new PermissionParam(strJson);
            if(!isAvailableWithParam(param)){
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public PermissionParam parseParam(String json){
        return new PermissionParam(json);
    }

    public static void requestPermission(String strJson){
        if(strJson == null || strJson.length() == 0){
            return;
        }
        try{
            Log.e(TAG,"requestPermission: " + strJson);
            PermissionParam param = getInstance().parseParam(strJson);
            // Stored before the dialog or the request, so the dialog's OK, doRequestResult and
            // onActivityResult all use this param.
            getInstance().mParam = param;
            if(param.isShowTipDialog){
                PermissionDialogUtils.showDialog(getInstance().mContext,param,false);
            }else{
                Log.e(TAG,"doRequestPermission: 000");
                getInstance().doRequestPermission(getInstance().mParam);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With isSensitive false, true means granted; with it true the test flips and true means
     * denied, so a granted permission returns false and is treated as still needing a request.
     */
    public boolean checkSelfPermission(String permission, boolean isSensitive){
        if(permission == null){
            return true;
        }
        int result = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), permission);
        Log.e(TAG,"checkSelfPermission: code=>"+result);
        // On Android 13 and later, READ_EXTERNAL_STORAGE is judged by a non-sensitive check of
        // READ_MEDIA_IMAGES, and WRITE_EXTERNAL_STORAGE counts as granted, before the isSensitive
        // test is applied.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){    //适配Android 13 存储权限
            if(permission.contains("READ_EXTERNAL_STORAGE")){
                result = checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES,false) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }else if(permission.contains("WRITE_EXTERNAL_STORAGE")){
                result = PackageManager.PERMISSION_GRANTED;
            }
            Log.e(TAG,"checkSelfPermission: android13 修改后 code=>"+result);
        }
        return result == (isSensitive ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
    }

    public void doRequestPermission(PermissionParam param){
        if(param == null){
            return;
        }
        try {
            List<String> permissions = new ArrayList<String>();
            ArrayList permissionList = param.permissionList;
            // Only permissions that fail the check are requested; if none fail, success is
            // reported without a system prompt.
            for(int i=0; i<permissionList.size(); i++){
                String permission = (String)permissionList.get(i);
                if(!checkSelfPermission(permission,param.isCheckRefuse)){
                    permissions.add(permission);
                }
            }
            Log.e(TAG,"doRequestPermission: size=>"+permissions.size());
            if(permissions.isEmpty()){
                doRequestResult(true);
            }else{
                Log.e(TAG,"requestPermissions");
                ActivityCompat.requestPermissions(mContext, permissions.toArray(new String[permissions.size()]), REQUEST_MUTIPLE_PERMISSION);
            }
        }catch (Exception e){
            // Any exception while collecting or requesting is reported as a failure.
            doRequestResult(false);
            e.printStackTrace();
        }
    }

    void doRequestResult(boolean isSuccess){
        try {
            // On failure the retry dialog is shown when isShowErrorDialog is set, and the result
            // is sent either way; for example, code 100000 failing sends
            // {"code":100000,"errorCode":-1}.
            if(!isSuccess && mParam.isShowErrorDialog){
                PermissionDialogUtils.showDialog(getInstance().mContext,mParam,true);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", mParam.code);
            jsonObject.put("errorCode", isSuccess ? 0 : -1);
            PermissionUtils.onResult(jsonObject.toString());
            Log.e(TAG,"doRequestResult: "+jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, from an interrupted request, is a failure.
        if(requestCode == REQUEST_MUTIPLE_PERMISSION) {
            boolean isSuccess = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // When a permission is denied and no rationale would be shown, the settings
                    // screen opens and the method returns without reporting; the report then comes
                    // from onActivityResult after the user returns. Otherwise each denial clears
                    // isSuccess, so results of granted and then denied with a rationale give
                    // errorCode -1.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, permissions[i])) {
                        PermissionUtils.openPermissionsSetting();
                        return;
                    }
                    isSuccess = false;
                }
            }

            doRequestResult(isSuccess);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-checks all of mParam's permissions after returning from settings and reports that
        // outcome.
        if (requestCode == REQUEST_MUTIPLE_PERMISSION && mContext != null && mParam != null) {
            doRequestResult(isAvailableWithParam(mParam));
            Log.e(TAG,"onActivityResult: ");
        }
    }
}
