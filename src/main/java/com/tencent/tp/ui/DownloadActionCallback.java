package com.tencent.tp.ui;

/** The handler's actionListener: the same actions as the tip dialog's buttons. */
public class DownloadActionCallback extends DownloadDialogCallback
{
    public DownloadActionCallback(DownloadTipHandler handler)
    {
        super(handler);
    }
}
