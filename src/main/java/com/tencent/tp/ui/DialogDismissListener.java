package com.tencent.tp.ui;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener
{
    public DialogDismissListener(BaseDialog owner)
    {
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        BaseDialog.openDialogs--;
    }
}
