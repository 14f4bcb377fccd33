/*
 * Builds and shows modal AlertDialogs around a caller-supplied view, and gives subclasses shared
 * text and link styling. A subclass builds its content, often with createMessageLayout and the
 * style helpers, then calls showView. showView creates and shows the dialog, registers a
 * DialogDismissListener for this instance, and then sets the window width from the screen size. A
 * static counter shared by all instances goes up on each showView, and hasOpenDialog reports true
 * while it is above zero.
 */
package com.tencent.tp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tp.Log2;
import com.tencent.tp.util.ViewStyler;

public class BaseDialog
{	
    /**
     * Package-visible and shared across every instance; showView increments it and hasOpenDialog
     * compares it with zero.
     */
    static int openDialogs = 0;

    public static boolean hasOpenDialog()
    {
        return openDialogs > 0;
    }

    protected Context context;
    protected AlertDialog dialog;

    public BaseDialog(Context context)
    {
        this.context = context;
    }

    /**
     * Fills the parent's width and wraps the content's height; createMessageLayout reuses one
     * instance for both the layout and its text view.
     */
    protected ViewGroup.LayoutParams createWrapLayoutParams()
    {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected LinearLayout createMessageLayout(String content)
    {
        ViewGroup.LayoutParams p = createWrapLayoutParams();

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(p);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        TextView txtContent = new TextView(context);
        txtContent.setText(content);
        txtContent.setTextColor(Color.WHITE);
        txtContent.setTextSize(20);
        txtContent.setLayoutParams(p);
        txtContent.setPadding(15, 10, 15, 10);

        mainLayout.addView(txtContent);

        return mainLayout;
    }

    /**
     * Uses 90% of the screen width in portrait (height greater than width) and 60% otherwise, so
     * 720x1280 gives 648 and 1280x720 gives 768. A square screen counts as landscape.
     */
    protected void applyDialogSize(Context context, AlertDialog dialog)
    {
        // 设置dialog宽度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display d = 
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenHeight = d.getHeight();
        int screenWidth = d.getWidth();
        float percent = 0.6f;
        if (screenHeight > screenWidth) {
            percent = 0.9f;
        }

        p.width = (int) (d.getWidth() * percent);// 竖屏时宽度为屏幕的90%，否则为60%
        dialog.getWindow().setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Back-key cancel is turned off here and outside-touch cancel in applyDialogSize, so neither
     * closes the dialog. Window sizing runs after show() on the live dialog. The dialog field is
     * replaced on each call, so dismiss reaches only the latest dialog.
     */
    protected void showView(View view)
    {
        openDialogs++;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this)); 
        applyDialogSize(context, dialog);
    }

    /**
     * Subclasses can override this to change the size that styleText applies.
     */
    protected int getTextSize()
    {
        return 15;
    }

    protected void styleText(TextView txt)
    {
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(getTextSize());
        txt.setPadding(20, 10, 20, 10);
    }

    protected void styleLink(TextView txt)
    {
        txt.setTextColor(Log2.color(0x4c, 0x8c, 0xf9, 0xff));
        ViewStyler.style(txt);
    }
    
    /**
     * Does nothing if showView has not been called yet.
     */
    public void dismiss()
    {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
}
