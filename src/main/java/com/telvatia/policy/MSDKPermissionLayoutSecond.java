/*
 * Builds a permission notice view with a message and quit, settings and confirm buttons, inflated
 * from a named layout into itself. Each button logs its tap and calls the matching method of one
 * registered listener, if one is set. Setters control the message, the visibility of the whole
 * view and of each button, and whether the confirm button is enabled. After onDestroy clears every
 * reference, all setters silently do nothing and no taps reach a listener.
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

public class MSDKPermissionLayoutSecond extends RelativeLayout {

    private Activity mContext;
    private OnClickListener mListener;
    private RelativeLayout mPermissionLayout;
    private TextView mPermissionContentTV;
    private Button mPermissionQuitBtn;
    private Button mPermissionSettingBtn;
    private Button mPermissionConfirmBtn;

    /**
     * Each callback fires only from its own button, and only while a listener is registered.
     */
    public interface OnClickListener {
        void onQuitBtnClick();
        void onSettingBtnClick();
        void onConfirmBtnClick();
    }

    /**
     * Overloads View.setOnClickListener with this class's own interface. Only one listener is
     * kept, a later call replaces it, and null stops all three callbacks.
     */
    void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public MSDKPermissionLayoutSecond(Context context) {
        super(context);
        initPermissionLayout(context);
    }

    public MSDKPermissionLayoutSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPermissionLayout(context);
    }

    private void initPermissionLayout(final Context context) {
        // The cast throws ClassCastException unless the constructor received an Activity.
        mContext = (Activity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutId = MSDKPolicyResourceUtil.getLayoutId(context, "msdk_permission_layout_second");
        // With a root given and attached, inflate returns that root, so this field is this view
        // itself and setLayoutVisibility hides the whole component.
        mPermissionLayout = (RelativeLayout) layoutInflater.inflate(layoutId, this);
        // 内容支持超链接（如隐私政策等）
        int permissionContentTVId = MSDKPolicyResourceUtil.getId(context, "msdk_permission_second_content_tv");
        mPermissionContentTV = (TextView) findViewById(permissionContentTVId);
        mPermissionContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting a movement method also marks the text view clickable, and this line clears that
        // flag again.
        mPermissionContentTV.setClickable(false);
        //quit
        int quitBtnId = MSDKPolicyResourceUtil.getId(context, "msdk_permission_second_quit_btn");
        mPermissionQuitBtn = (Button) mPermissionLayout.findViewById(quitBtnId);
        mPermissionQuitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", "PermissionLayoutSecond - Quit Button Click");
                // Taps can arrive before setOnClickListener or after onDestroy, so a null listener
                // means the tap is only logged. The same guard applies to the other two buttons.
                if (mListener != null) {
                    mListener.onQuitBtnClick();
                }
            }
        });
        //setting
        int settingBtnId = MSDKPolicyResourceUtil.getId(context, "msdk_permission_second_setting_btn");
        mPermissionSettingBtn = (Button) mPermissionLayout.findViewById(settingBtnId);
        mPermissionSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", "PermissionLayoutSecond - Setting Button Click");
                if (mListener != null) {
                    mListener.onSettingBtnClick();
                }
            }
        });
        //confirm
        int confirmBtnId = MSDKPolicyResourceUtil.getId(context, "msdk_permission_second_confirm_btn");
        mPermissionConfirmBtn = (Button) mPermissionLayout.findViewById(confirmBtnId);
        mPermissionConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSDKPolicyLog.d(context, "MSDKPolicyActivity", "PermissionLayoutSecond - Confirm Button Click");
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

    /**
     * A disabled button ignores taps, so onConfirmBtnClick is not called. Unlike
     * setConfirmBtnVisible, this keeps the button on screen.
     */
    public void enableConfirmButton(boolean enable) {
        if (mPermissionConfirmBtn != null) {
        	mPermissionConfirmBtn.setEnabled(enable);
        }
    }

    // 设置内容
    public void setPermissionContentWithHtml(String permissionContent) {
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form. Both paths end in setPermissionContent, which keeps its null guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setPermissionContent(Html.fromHtml(permissionContent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            setPermissionContent(Html.fromHtml(permissionContent));
        }
    }

    // 设置退出按钮的可见性
    public void setQuitBtnVisible(int state) {
        if (mPermissionQuitBtn != null) {
            mPermissionQuitBtn.setVisibility(state);
        }
    }

    // 设置设置权限按钮的可见性
    public void setSettingBtnVisible(int state) {
        if (mPermissionSettingBtn != null) {
            mPermissionSettingBtn.setVisibility(state);
        }
    }

    // 设置确定按钮的可见性
    public void setConfirmBtnVisible(int state) {
        if (mPermissionConfirmBtn != null) {
            mPermissionConfirmBtn.setVisibility(state);
        }
    }

    /**
     * Call this when the host is torn down. The three click handlers stay attached but find
     * mListener null, and every null-guarded setter becomes a no-op.
     */
    public void onDestroy() {
        mContext = null;
        mListener = null;
        mPermissionLayout = null;
        mPermissionContentTV = null;
        mPermissionQuitBtn = null;
        mPermissionSettingBtn = null;
        mPermissionConfirmBtn = null;
    }
}
