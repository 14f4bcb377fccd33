package com.telvatia.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tmgp.ddtank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKPolicyViewsTest {
    private Activity activity;
    private final List<String> presses = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Button button(View root, int id) {
        return (Button) root.findViewById(id);
    }

    @Test
    public void policyLayoutShowsItsTextAndButtonsAndIgnoresPressesAfterDestroy() {
        MSDKPolicyLayout policy = new MSDKPolicyLayout(activity);
        activity.setContentView(policy);
        policy.setOnClickListener(new MSDKPolicyLayout.OnClickListener() {
            @Override
            public void onRejectBtnClick() {
                presses.add("reject");
            }

            @Override
            public void onConfirmBtnClick() {
                presses.add("confirm");
            }
        });
        TextView content = (TextView) activity.findViewById(R.id.msdk_policy_content_tv);
        Button reject = button(policy, R.id.msdk_policy_reject_btn);
        Button confirm = button(policy, R.id.msdk_policy_confirm_btn);

        policy.setPolicyContent("隐私政策");
        assertEquals("隐私政策", content.getText().toString());
        policy.setPolicyContentWithHtml("请阅读<b>隐私政策</b>");
        assertEquals("请阅读隐私政策", content.getText().toString());
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, 7, StyleSpan.class).length);
        assertFalse(content.isClickable());
        assertEquals("拒绝", reject.getText().toString());
        assertEquals("同意", confirm.getText().toString());

        reject.performClick();
        confirm.performClick();
        assertEquals(List.of("reject", "confirm"), presses);
        policy.setLayoutVisibility(View.GONE);
        assertEquals(View.GONE, policy.getVisibility());

        policy.onDestroy();
        confirm.performClick();
        policy.setLayoutVisibility(View.VISIBLE);
        assertEquals(2, presses.size());
        assertEquals(View.GONE, policy.getVisibility());
    }

    @Test
    public void permissionLayoutConfirmsAndHidesItsButton() {
        MSDKPermissionLayout permission = new MSDKPermissionLayout(activity);
        permission.setOnClickListener(new MSDKPermissionLayout.OnClickListener() {
            @Override
            public void onConfirmBtnClick() {
                presses.add("confirm");
            }
        });
        TextView content = (TextView) permission.findViewById(R.id.msdk_permission_content_tv);
        Button confirm = button(permission, R.id.msdk_permission_confirm_btn);

        permission.setPermissionContentWithHtml("存储<br>相机");
        assertEquals("存储\n相机", content.getText().toString());
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        assertEquals(List.of("confirm"), presses);
        permission.setConfirmBtnVisible(View.INVISIBLE);
        assertEquals(View.INVISIBLE, confirm.getVisibility());

        permission.onDestroy();
        confirm.performClick();
        assertEquals(1, presses.size());
    }

    @Test
    public void permissionLayoutSecondCallsEachButtonsListener() {
        MSDKPermissionLayoutSecond second = new MSDKPermissionLayoutSecond(activity);
        second.setOnClickListener(new MSDKPermissionLayoutSecond.OnClickListener() {
            @Override
            public void onQuitBtnClick() {
                presses.add("quit");
            }

            @Override
            public void onSettingBtnClick() {
                presses.add("setting");
            }

            @Override
            public void onConfirmBtnClick() {
                presses.add("confirm");
            }
        });
        Button quit = button(second, R.id.msdk_permission_second_quit_btn);
        Button setting = button(second, R.id.msdk_permission_second_setting_btn);
        Button confirm = button(second, R.id.msdk_permission_second_confirm_btn);

        second.setPermissionContent("需要权限");
        assertEquals("需要权限", ((TextView) second.findViewById(R.id.msdk_permission_second_content_tv)).getText().toString());
        assertEquals("退出去设置确定", "" + quit.getText() + setting.getText() + confirm.getText());
        quit.performClick();
        setting.performClick();
        confirm.performClick();
        assertEquals(List.of("quit", "setting", "confirm"), presses);

        second.setQuitBtnVisible(View.GONE);
        second.setSettingBtnVisible(View.GONE);
        second.enableConfirmButton(false);
        assertEquals(View.GONE, quit.getVisibility());
        assertEquals(View.GONE, setting.getVisibility());
        assertFalse(confirm.isEnabled());

        second.onDestroy();
        quit.performClick();
        assertEquals(3, presses.size());
    }

    @Test
    public void tdmHelperGoesOnWithoutTDMAndReportsNothingWhenDisabled() {
        MSDKPolicyTDMHelper.initTDM(activity, false);
        MSDKPolicyTDMHelper.reportEvent(activity, 1, "policy", MSDKPolicyTDMHelper.getEventInfoMap("agree", "1"));
        assertEquals(2, logged(" tdm is null"));
        assertEquals(1, logged("reportEvent start with srcID: 1 eventName: policy evenInfo: {agree=1}"));

        MSDKPolicyTDMHelper.initTDM(activity, true);
        MSDKPolicyTDMHelper.reportEvent(activity, 2, "policy", Collections.<String, String>emptyMap());
        MSDKPolicyTDMHelper.initTDM(activity, false);
        assertEquals(0, logged("srcID: 2"));
    }

    private static int logged(String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MSDKPolicyActivity")) {
            count += item.msg.contains(part) ? 1 : 0;
        }
        return count;
    }
}
