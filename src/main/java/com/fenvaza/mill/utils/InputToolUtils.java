package com.fenvaza.mill.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public class InputToolUtils {

    /**
     * status 为 "open" 时弹出软键盘，"close" 时收起
     */
    public static void keyBoard(EditText editText, String status) {
        InputMethodManager imm = imm(editText);
        if ("open".equals(status)) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else if ("close".equals(status)) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 稍后收起软键盘，等当前界面变化完成
     */
    public static void timerHideKeyboard(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard(view);
            }
        }, 10);
    }

    public static void hideKeyBoard(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
