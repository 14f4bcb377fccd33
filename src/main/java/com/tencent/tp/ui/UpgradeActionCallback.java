package com.tencent.tp.ui;

import com.tencent.tp.dialog.CommonDialog;

/** The handler's actionListener: left runs the action, right (not now) closes the tip. */
public class UpgradeActionCallback implements CommonDialog.DialogCallback
{
    private final UpgradeTipHandler handler;

    public UpgradeActionCallback(UpgradeTipHandler handler)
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
