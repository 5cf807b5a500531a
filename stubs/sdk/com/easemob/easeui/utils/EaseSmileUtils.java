// Stand-in for the EaseUI smiley helper (not served here): no smiley images here, the text stays as typed.
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
