/*
 * Builds and shows a permission dialog that cannot be cancelled, on the main thread, in one of two
 * modes: a tip before the system request or a retry after a failed request. Texts come from the
 * JSON in the param's extentInfo and fall back to string resources. The OK button hands control
 * back to PermissionUtils, either starting the system request with its stored current param or
 * opening the app's settings screen. The one open dialog is kept in the static field, so a new
 * call replaces it.
 */
package com.tencent.local.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tmgp.ddtank.EntryActivity;
import com.tencent.tmgp.ddtank.R;

import org.json.JSONObject;

public class PermissionDialogUtils {

    /**
     * Overwritten on every call, so the cancel listener sees the activity of the most recent
     * showDialog.
     */
    private static Activity mContext;
    /**
     * The only dialog tracked; each button and each new showDialog call dismisses it and sets it
     * to null.
     */
    public static AlertDialog dialog;

    public static void showDialog(final Activity context, final PermissionUtils.PermissionParam param, final boolean isShowRetry){

        Log.e("PermissionDialogUtils","showDialog: " );
        // A null activity or param shows nothing and leaves any current dialog open.
        if(context == null || param == null){
            return;
        }

        // Cancel goes on to the game screen only when the dialog was opened from EntryActivity.
        mContext = context;

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Dismissing first means at most one dialog stays tracked when calls overlap.
                    if(dialog != null){
                        dialog.dismiss();
                        dialog = null;
                    }

                    FrameLayout window = (FrameLayout) context.getLayoutInflater().inflate(R.layout.request_dialog,null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(window);
                    // Back presses and outside taps cannot close it, so it only closes through its
                    // buttons.
                    builder.setCancelable(false);

                    TextView title = window.findViewById(R.id.gp_title);
                    TextView content = window.findViewById(R.id.gp_content);
                    Button okButton = window.findViewById(R.id.gp_ok);
                    Button cancelButton = window.findViewById(R.id.gp_cancel);

                    // A null extentInfo becomes an empty object, so every text below comes from
                    // resources; malformed JSON throws here, and the catch below skips showing a
                    // dialog after the earlier one was already dismissed.
                    JSONObject json = new JSONObject(param.extentInfo == null ? ("{}") : param.extentInfo);

                    // With isShowRetry true the keys read are title, content, ok and cancel; with
                    // it false they are errorTitle, errorContent and errorOk.
                    if(json.has(isShowRetry ? "title" : "errorTitle")){
                        title.setText(json.getString(isShowRetry ? "title" : "errorTitle"));
                    }else{
                        title.setText(isShowRetry ? R.string.GP_title_error : R.string.GP_title_request);
                    }

                    if(json.has(isShowRetry ? "content" : "errorContent")){
                        content.setText(json.getString(isShowRetry ? "content" : "errorContent"));
                    }else{
                        content.setText(isShowRetry ? R.string.GP_content_error : R.string.GP_content_request);
                    }

                    if(json.has(isShowRetry ? "ok" : "errorOk")){
                        okButton.setText(json.getString(isShowRetry ? "ok" : "errorOk"));
                    }else{
                        okButton.setText(isShowRetry ? R.string.GP_button_retry : R.string.GP_button_ok);
                    }

                    if(!isShowRetry){
                        // INVISIBLE keeps the button's layout space but hides it, so the tip mode
                        // offers only OK.
                        cancelButton.setVisibility(View.INVISIBLE);
                    }else{
                        if(json.has("cancel")){
                            cancelButton.setText(json.getString("cancel"));
                        } else {
                            cancelButton.setText(R.string.GP_button_cancel);
                        }
                    }

                    dialog = builder.create();

                    Log.e("PermissionDialogUtils","showDialog: show");

                    if(okButton != null){
                        okButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.e("PermissionDialogUtils","onClick: "+dialog.toString());
                                        if(dialog != null){
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                        if(isShowRetry){
                                            PermissionUtils.openPermissionsSetting();
                                        }else{
                                            // Uses the param stored by
                                            // PermissionUtils.requestPermission rather than the
                                            // one passed here; the tip dialog is only opened from
                                            // requestPermission after it stores that same param.
                                            PermissionUtils.getInstance().
                                                    doRequestPermission(PermissionUtils.getInstance().getCurrentParam());
                                        }
                                    }
                                }
                        );
                    }

                    if(cancelButton != null){
                        cancelButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // No result is sent here: the retry dialog is only opened
                                        // from doRequestResult, which sends the failure right
                                        // after opening it.
                                        if(dialog != null){
                                            dialog.hide();
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                        if(mContext instanceof EntryActivity){
                                            ((EntryActivity)mContext).startMainActvity();
                                        }
                                    }
                                }
                        );
                    }

                    dialog.show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The post is made from a new thread, so showDialog returns at once and the runnable runs
        // later on the main looper, whatever thread called.
        new Thread(){
            @Override
            public void run(){
                new Handler(Looper.getMainLooper()).post(runnable);
            }

        }.start();

        Log.e("PermissionDialogUtils","showDialog: 1.0");
    }

}
