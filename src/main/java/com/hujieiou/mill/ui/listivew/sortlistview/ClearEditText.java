package com.hujieiou.mill.ui.listivew.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 排序列表的过滤输入框，与 com.fenvaza.mill.view.ClearEditText 相同
 */
public class ClearEditText extends com.fenvaza.mill.view.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
