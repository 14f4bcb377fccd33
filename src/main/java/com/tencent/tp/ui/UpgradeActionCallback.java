package com.tencent.tp.ui;

/** The handler's actionListener: the same actions as the tip dialog's buttons. */
public class UpgradeActionCallback extends UpgradeDialogCallback
{
    public UpgradeActionCallback(UpgradeTipHandler handler)
    {
        super(handler);
    }
}
