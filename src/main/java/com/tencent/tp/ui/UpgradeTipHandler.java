/*
 * Prompts the user to upgrade an installed app and can start that app's activity through an
 * implicit intent. showUpgradeTip has Logger fill a TssSdkRootkitTipStr and decodes its fifth set
 * of text fields, falling back to built-in defaults. It then shows a persistent CommonDialog wired
 * to dialogListener, unless the upgrade was marked cancelled. launchRootkitActivity sends the
 * intent with a force_update extra of "1" and then notifies Logger.
 */
package com.tencent.tp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tp.Logger;
import com.tencent.tp.TssSdkRootkitTipStr;
import com.tencent.tp.dialog.CommonDialog;

public class UpgradeTipHandler
{
    private CommonDialog.DialogCallback dialogListener 
                            = new UpgradeDialogCallback(this);

    CommonDialog.DialogCallback actionListener 
                            = new UpgradeActionCallback(this);
    
    private Context context;
    /**
     * Replaced each time showUpgradeTip shows a dialog.
     */
    CommonDialog dialog;
    
    public UpgradeTipHandler(Context context)
    {
        this.context = context;
    }
    
    void launchRootkitActivity()
    {
        // If no activity handles the action, startActivity throws and Logger.onRootkitLaunched is
        // never reached.
        Intent intent = new Intent();  
        intent.setAction("com.tencent.tpsafe.action.START_ROOKIT");  
        Bundle bundle = new Bundle();  
        bundle.putString("force_update", "1");  
        intent.putExtras(bundle);
        context.startActivity(intent);
        
        Logger.onRootkitLaunched();
    }
    
    
    /**
     * 显示弹窗提示，取决于配置。
     */
    public void showUpgradeTip()
    {
        String title;
        String msg;
        String left;
        String right;
        // 获取配置
        TssSdkRootkitTipStr tipInfo = new TssSdkRootkitTipStr();
        Logger.getRootkitTipStr(tipInfo);
				
        // 拉取配置，或取文字描述。
        try {
            // Same fallback rule as the rootkit tip: null or empty fields use defaults, and any
            // decoding exception resets all four texts.
            title = tipInfo.m_title_5 != null && tipInfo.m_title_5.length > 0
                    ? new String(tipInfo.m_title_5, "utf-8") 
                    :"重要通知";
            msg = tipInfo.m_msg_5 != null && tipInfo.m_msg_5.length > 0
                    ? new String(tipInfo.m_msg_5, "utf-8") 
                    :"亲爱的玩家，系统检测到您安装的“示例卫士”版本过低，请立即升级。";
                left = tipInfo.m_left_5 != null && tipInfo.m_left_5.length > 0
                                            ? new String(tipInfo.m_left_5, "utf-8") 
                                            : "立即升级";
                        
                        right = tipInfo.m_right_5 != null && tipInfo.m_right_5.length > 0
                                ? new String(tipInfo.m_right_5, "utf-8") 
                                : "暂不升级";
        } catch (Exception e) {
            title = "重要通知";
            msg = "亲爱的玩家，系统检测到您安装的“示例卫士”版本过低，请立即升级。";
            left = "立即升级";
            right = "暂不升级";
        }
        
        // A forced update removes the decline button. The cancelled check runs only after all the
        // text work, and when m_update_canceled is 1 no dialog is created.
        if (tipInfo.m_force_update == 1) {
            right = null;
        }
        
        if (tipInfo.m_update_canceled == 1) {
            return; // 如果此值为1,升级取消。
        }
        
        dialog = new CommonDialog(this.context);
        dialog.setPersistent(true);
        dialog.show(
                title,
                msg,
                left, 
                right, 
                dialogListener);
    }

}
