// Stand-in for the protection SDK's common dialog: a title, a message and one or two link-styled
// buttons on a BaseDialog.
package com.tencent.tp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tp.ui.BaseDialog;

public class CommonDialog extends BaseDialog
{
    public interface DialogCallback
    {
        void onLeftClick();

        void onRightClick();
    }

    private boolean persistent;

    public CommonDialog(Context context)
    {
        super(context);
    }

    /** true: a press leaves the dialog open; the callback decides. */
    public void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }

    /** right may be null: then only the left button shows. */
    public void show(String title, String msg, String left, String right,
                     final DialogCallback callback)
    {
        LinearLayout layout = createMessageLayout(title);
        TextView txtMsg = new TextView(context);
        txtMsg.setText(msg);
        styleText(txtMsg);
        layout.addView(txtMsg);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(createButton(left, callback, true));
        if (right != null) {
            buttons.addView(createButton(right, callback, false));
        }
        layout.addView(buttons);
        showView(layout);
    }

    private TextView createButton(String text, final DialogCallback callback, final boolean left)
    {
        TextView btn = new TextView(context);
        btn.setText(text);
        styleText(btn);
        styleLink(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!persistent) {
                    dismiss();
                }
                if (callback == null) {
                    return;
                }
                if (left) {
                    callback.onLeftClick();
                } else {
                    callback.onRightClick();
                }
            }
        });
        return btn;
    }
}
