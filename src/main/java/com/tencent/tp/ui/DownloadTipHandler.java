/*
 * Shows the security-risk prompt, with texts taken from a config that Logger fills in, and checks
 * the network before a download. showRootkitTip has Logger fill a TssSdkRootkitTipStr and returns
 * early if its state is 1. Otherwise it decodes each text as UTF-8 with a built-in default and
 * shows a persistent CommonDialog wired to dialogListener. showDownloadOrError checks
 * connectivity; when offline it shows an error dialog whose callback is a DownloadRetryCallback
 * for this handler.
 */
package com.tencent.tp.ui;

import android.content.Context;

import com.tencent.tp.Logger;
import com.tencent.tp.TssSdkRootkitTipStr;
import com.tencent.tp.dialog.CommonDialog;
import com.tencent.tp.util.HttpUtil;

public class DownloadTipHandler
{
    /**
     * Each callback receives this handler; actionListener is package-visible, while dialogListener
     * is private.
     */
    private CommonDialog.DialogCallback dialogListener 
                           = new DownloadDialogCallback(this);

    CommonDialog.DialogCallback actionListener 
                           = new DownloadActionCallback(this);
    
    private Context context;
    /**
     * Package-visible; replaced on each showRootkitTip call.
     */
    CommonDialog dialog;
    
    public DownloadTipHandler(Context context)
    {
        this.context = context;
    }
    
    void showDownloadOrError()
    {
       // 检查网络状态
        boolean isNetworkOK = HttpUtil.isNetworkAvailable(context);

        if (isNetworkOK) {
            new DownloadingDialog(context).createMessageLayout("正在下载，请稍候");
        }
        else {
            // The error dialog passes null as the second button text.
            CommonDialog errorDialog = new CommonDialog(context);
            
            errorDialog.show(
                    "错误",
                    "系统网络异常，请检查您的网络链接是否正常。",
                    "确定", 
                    null, 
                    new DownloadRetryCallback(this));
        }
    }
    
    /**
     * 显示弹窗提示，取决于配置。
     */
    public void showRootkitTip()
    {
        String title;
        String msg;
        String left;
        String right;
        
        // 获取配置
        TssSdkRootkitTipStr tipInfo = new TssSdkRootkitTipStr();
        Logger.getRootkitTipStr(tipInfo);
        
        // 弹窗状态为1时不弹出窗口。
        if (tipInfo.m_state == 1) {
            return;
        }
        
        // 拉取配置，或取文字描述。
        try {
            // A field falls back to its default when it is null or empty. A decoding exception
            // resets all four texts to defaults, not only the one that failed.
            title = tipInfo.m_title_1 != null && tipInfo.m_title_1.length > 0
                    ? new String(tipInfo.m_title_1, "utf-8") 
                    : "重要通知";
            msg = tipInfo.m_msg_1 != null && tipInfo.m_msg_1.length > 0
                    ? new String(tipInfo.m_msg_1, "utf-8") 
                    : "亲爱的玩家，系统检测到您的游戏环境存在安全风险，必须安装并运行“示例卫士”，"
                    + "否则部分游戏体验将受到限制。";
            left = tipInfo.m_left_1 != null && tipInfo.m_left_1.length > 0
                    ? new String(tipInfo.m_left_1, "utf-8") 
                    : "立即安装";
            right = tipInfo.m_right_1 != null && tipInfo.m_right_1.length > 0
                    ? new String(tipInfo.m_right_1, "utf-8") 
                    : "暂不安装";
        } catch (Exception e) {
            title = "重要通知";
            msg = "亲爱的玩家，系统检测到您的游戏环境存在安全风险，必须安装并运行“示例卫士”，"
                    + "否则部分游戏体验将受到限制。";
            left = "立即安装";
            right = "暂不安装";
        }
        
        // Runs after the fallbacks, so an m_allow_cancel of 0 removes the right button whether its
        // text came from the config or the default.
        if (tipInfo.m_allow_cancel == 0) {
            right = null;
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
