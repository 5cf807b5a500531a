package com.fenvaza.mill.utils;

import android.net.Uri;

/**
 * 头像裁剪的参数：选中的图片与裁剪框的水平边距，由裁剪界面读取
 */
public class HeaderIcon {

    /**
     * 选中的图片
     */
    public static Uri img;

    /**
     * 裁剪框左右边距（dp）
     */
    public static int mHorizontalPadding = 20;

    public static void setImg(Uri uri) {
        img = uri;
    }

    public static void setmHorizontalPadding(int padding) {
        mHorizontalPadding = padding;
    }
}
