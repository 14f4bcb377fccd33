package com.tencent.tp.ui;

import com.tencent.tp.dialog.CommonDialog;

/** The network-error dialog's button: checks the network again. */
public class DownloadRetryCallback implements CommonDialog.DialogCallback
{
    private final DownloadTipHandler handler;

    public DownloadRetryCallback(DownloadTipHandler handler)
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
    }
}
