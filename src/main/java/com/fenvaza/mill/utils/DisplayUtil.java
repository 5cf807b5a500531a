package com.fenvaza.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与窗口大小
 */
public class DisplayUtil {

    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
