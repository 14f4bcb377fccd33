/*
 * Builds a permission notice view by inflating a named layout into itself, then offers setters for
 * the message text, the visibility of the whole view and the visibility of the confirm button. The
 * single confirm button logs each tap and passes it to one registered listener, if one is set.
 * After onDestroy clears every reference, the setters silently do nothing and taps are no longer
 * passed on.
 */
package com.telvatia.policy;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MSDKPermissionLayout extends RelativeLayout {

    private Activity mContext;
    private OnClickListener mListener;
    private RelativeLayout mPermissionLayout;
    private TextView mPermissionContentTV;
    private Button mPermissionConfirmBtn;

    public interface OnClickListener {
        void onConfirmBtnClick();
    }

    /**
     * Overloads View.setOnClickListener with this class's own interface. Only one listener is
     * kept, so a later call replaces the earlier one, and passing null stops taps from being
     * passed on.
     */
    void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public MSDKPermissionLayout(Context context) {
        super(context);
        initPermissionLayout(context);
    }

    public MSDKPermissionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPermissionLayout(context);
    }

    private void initPermissionLayout(final Context context) {
        // The cast throws ClassCastException unless the constructor received an Activity, so this
        // view can only be built from an Activity context.
        mContext = (Activity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutId = MSDKPolicyResourceUtil.getLayoutId(context, "msdk_permission_layout");
        // With a root given and attached, inflate returns that root, so this field is this view
        // itself and setLayoutVisibility hides the whole component.
        mPermissionLayout = (RelativeLayout) layoutInflater.inflate(layoutId, this);
        // 内容支持超链接（如隐私政策等）
        int permissionContentTVId = MSDKPolicyResourceUtil.getId(context, "msdk_permission_content_tv");
        mPermissionContentTV = (TextView) findViewById(permissionContentTVId);
        mPermissionContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting a movement method also marks the text view clickable, and this line clears that
        // flag again.
        mPermissionContentTV.setClickable(false);
        int confirmBtnId = MSDKPolicyResourceUtil.getId(context, "msdk_permission_confirm_btn");
        mPermissionConfirmBtn = (Button) mPermissionLayout.findViewById(confirmBtnId);
        mPermissionConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", "PermissionLayout - Confirm Button Click");
                // Taps can arrive before any listener is registered or after onDestroy, so a null
                // listener means the tap is only logged.
                if (mListener != null) {
                    mListener.onConfirmBtnClick();
                }
            }
        });
    }

    // 设置Layout的显示可见性
    public void setLayoutVisibility(int state) {
        if (mPermissionLayout != null) {
            mPermissionLayout.setVisibility(state);
        }
    }

    // 设置内容
    public void setPermissionContent(CharSequence permissionContent) {
        if (mPermissionContentTV != null) {
            mPermissionContentTV.setText(permissionContent);
        }
    }

    // 设置内容
    public void setPermissionContentWithHtml(String permissionContent) {
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setPermissionContent(Html.fromHtml(permissionContent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            setPermissionContent(Html.fromHtml(permissionContent));
        }
    }

    // 设置确定按钮的可见性
    public void setConfirmBtnVisible(int state) {
        if (mPermissionConfirmBtn != null) {
            mPermissionConfirmBtn.setVisibility(state);
        }
    }

    /**
     * Call this when the host is torn down. The button's click handler stays attached but finds
     * mListener null, and every null-guarded setter becomes a no-op.
     */
    public void onDestroy() {
        mContext = null;
        mListener = null;
        mPermissionLayout = null;
        mPermissionContentTV = null;
        mPermissionConfirmBtn = null;
    }
}
