// Stand-in for the protection SDK's view styler: gives a TextView the underlined look of a link.
package com.tencent.tp.util;

import android.graphics.Paint;
import android.widget.TextView;

public class ViewStyler
{
    public static void style(TextView txt)
    {
        txt.setPaintFlags(txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
