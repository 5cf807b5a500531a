package com.fenvaza.mill.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.mill.utils.DensityUtils;

/**
 * 小提示气泡：显示一段文字，点击气泡回调监听（可空）后关闭
 */
public class ToastPopupWindow extends PopupWindow {

    private static final long AUTO_DISMISS_DELAY = 3000;

    /**
     * @param outsideTouchable 点击气泡外是否关闭
     * @param clickListener    点击气泡时的回调，可为 null
     * @param autoDismiss      显示三秒后是否自动关闭
     */
    public ToastPopupWindow(Activity context, String text, boolean outsideTouchable,
                            final View.OnClickListener clickListener, final boolean autoDismiss) {
        super(context);
        int padding = DensityUtils.dip2px(context, 10f);
        final TextView content = new TextView(context);
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xCC333333);
        bubble.setCornerRadius(DensityUtils.dip2px(context, 4f));
        content.setBackgroundDrawable(bubble);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoDismiss) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }, AUTO_DISMISS_DELAY);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
