package com.tencent.tp.ui;

import com.tencent.tp.dialog.CommonDialog;

/** The handler's actionListener: left runs the action, right (not now) closes the tip. */
public class DownloadActionCallback implements CommonDialog.DialogCallback
{
    private final DownloadTipHandler handler;

    public DownloadActionCallback(DownloadTipHandler handler)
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
