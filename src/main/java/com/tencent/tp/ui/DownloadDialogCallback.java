package com.tencent.tp.ui;

import com.tencent.tp.dialog.CommonDialog;

/** The tip dialog's buttons: left runs the action, right (not now) closes the tip. */
public class DownloadDialogCallback implements CommonDialog.DialogCallback
{
    private final DownloadTipHandler handler;

    public DownloadDialogCallback(DownloadTipHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onLeftClick()
    {
        handler.showDownloadOrError();
    }

    @Override
    public void onRightClick()
    {
        if (handler.dialog != null) {
            handler.dialog.dismiss();
        }
    }
}
