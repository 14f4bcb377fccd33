/*
 * Inflates a policy panel into this RelativeLayout, made of a text view for plain or HTML policy
 * text and two buttons, reject and confirm, that forward their clicks to a registered listener.
 * Both constructors run the same setup, looking up the layout and view IDs by resource name, and
 * the context must be an Activity because it is cast. Clicks made before a listener is set are
 * dropped. After onDestroy every reference is null, so the setters do nothing and clicks are
 * ignored.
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

/**
 * 该类的功能为:合规性政策文案布局
 */
public class MSDKPolicyLayout extends RelativeLayout {

    /**
     * Kept only as the context for log calls in the click handlers.
     */
    private Activity mContext;
    private OnClickListener mListener;

    private RelativeLayout mPolicyLayout;
    private TextView mPolicyContentTV;
    private Button mPolicyRejectBtn;
    private Button mPolicyConfirmBtn;

    /**
     * The parameter is the nested interface, so this overloads View.setOnClickListener rather than
     * overriding it, and it is package-private.
     */
    void setOnClickListener(OnClickListener listener){
        this.mListener = listener;
    }

    public MSDKPolicyLayout(Context context) {
        super(context);
        initPolicyLayout(context);
    }

    public MSDKPolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPolicyLayout(context);
    }

    /**
     * 初始化合规性政策布局
     */
    private void initPolicyLayout(Context context){
        // Throws ClassCastException for any context that is not an Activity, such as an
        // application context.
        mContext = (Activity) context;

        int layoutId = MSDKPolicyResourceUtil.getLayoutId(context, "msdk_policy_layout");
        // With a non-null root, inflate attaches the layout and returns that root, so
        // mPolicyLayout is this view itself and setLayoutVisibility hides the whole panel.
        mPolicyLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, this);
        int policyContentTVId = MSDKPolicyResourceUtil.getId(context, "msdk_policy_content_tv");
        mPolicyContentTV = (TextView) mPolicyLayout.findViewById(policyContentTVId);
        // Lets links in the HTML-converted text respond to taps.
        mPolicyContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting a movement method marks the TextView clickable, so this resets it afterwards.
        mPolicyContentTV.setClickable(false);
        int policyRejectBtnId = MSDKPolicyResourceUtil.getId(context, "msdk_policy_reject_btn");
        mPolicyRejectBtn = (Button) mPolicyLayout.findViewById(policyRejectBtnId);
        mPolicyRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing listener means the click is dropped without a log entry.
                if(null != mListener){
                    MSDKPolicyLog.d(mContext, "MSDKPolicyActivity", "PolicyLayout - Reject Button Click");
                    mListener.onRejectBtnClick();
                }
            }
        });
        int policyConfirmBtnId = MSDKPolicyResourceUtil.getId(context, "msdk_policy_confirm_btn");
        mPolicyConfirmBtn = (Button) mPolicyLayout.findViewById(policyConfirmBtnId);
        mPolicyConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mListener){
                    MSDKPolicyLog.d(mContext, "MSDKPolicyActivity", "PolicyLayout - Confirm Button Click");
                    mListener.onConfirmBtnClick();
                }
            }
        });
    }

    /**
     * 将字符串文案内容设置到文本框内
     * @param contentStr:文案内容
     */
    public void setPolicyContent(CharSequence contentStr){
        // After onDestroy the field is null, so the call has no effect.
        if(null != mPolicyContentTV){
            mPolicyContentTV.setText(contentStr);
        }
    }

    /**
     * 将Html格式文本内容设置到文本框内
     * @param contentStr:Html格式文本
     */
    public void setPolicyContentWithHtml(String contentStr){
        CharSequence charSequence;
        // API 24 and above use compact mode, which separates block elements with single line
        // breaks. Older versions fall back to the single-argument legacy overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(contentStr, Html.FROM_HTML_MODE_COMPACT);
        } else {
            charSequence = Html.fromHtml(contentStr);
        }
        setPolicyContent(charSequence);
    }

    /**
     * 设置布局的可见性
     * @param visibility:设置可见性
     */
    public void setLayoutVisibility(int visibility){
        if(null != mPolicyLayout){
            mPolicyLayout.setVisibility(visibility);
        }
    }

    /**
     * 释放合规性政策布局相关对象
     */
    public void onDestroy(){
        // Releases the Activity and listener, so this view must not be reused after this call.
        mContext = null;
        mListener = null;
        mPolicyLayout = null;
        mPolicyContentTV = null;
        mPolicyRejectBtn = null;
        mPolicyConfirmBtn = null;
    }

    //-----------------------------------Policy Layout OnClick Listener--------------------------------

    public interface OnClickListener{
        void onRejectBtnClick();
        void onConfirmBtnClick();
    }
}
