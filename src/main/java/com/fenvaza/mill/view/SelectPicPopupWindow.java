package com.fenvaza.mill.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenvaza.R;
import com.fenvaza.mill.utils.DensityUtils;

/**
 * 底部选图弹窗：拍照（btn_take_photo）、从相册选择（btn_pick_photo）、取消（btn_cancel）
 * 点击交给调用方的监听；取消在回调后自行关闭，点击阴影处等同于取消
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        super(context);
        LinearLayout panel = newPanel(context);
        panel.addView(newButton(context, R.id.btn_take_photo, "拍照", itemsOnClick));
        panel.addView(newButton(context, R.id.btn_pick_photo, "从相册选择", itemsOnClick));
        final Button cancel = newButton(context, R.id.btn_cancel, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
                dismiss();
            }
        });
        panel.addView(cancel);
        // 点击阴影处等同于取消
        FrameLayout root = showPanel(this, panel);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.performClick();
            }
        });
    }

    /** 底部弹窗的白色面板 */
    static LinearLayout newPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        return panel;
    }

    /** 把面板放在全屏阴影的底部作为弹窗内容；返回阴影层，由调用方决定点击阴影的行为 */
    static FrameLayout showPanel(PopupWindow window, LinearLayout panel) {
        FrameLayout root = new FrameLayout(panel.getContext());
        root.setBackgroundColor(0x66000000);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        window.setContentView(root);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    private static Button newButton(Activity context, int id, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 48f));
        button.setLayoutParams(params);
        return button;
    }
}
