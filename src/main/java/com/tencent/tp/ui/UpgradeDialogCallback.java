package com.tencent.tp.ui;

import com.tencent.tp.dialog.CommonDialog;

/** The tip dialog's buttons: left runs the action, right (not now) closes the tip. */
public class UpgradeDialogCallback implements CommonDialog.DialogCallback
{
    private final UpgradeTipHandler handler;

    public UpgradeDialogCallback(UpgradeTipHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onLeftClick()
    {
        handler.launchRootkitActivity();
    }

    @Override
    public void onRightClick()
    {
        if (handler.dialog != null) {
            handler.dialog.dismiss();
        }
    }
}
