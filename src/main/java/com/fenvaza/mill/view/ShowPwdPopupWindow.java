package com.fenvaza.mill.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.utils.DensityUtils;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 支付密码弹窗：标题、金额（可空）和六位密码格，输满六位由密码监听收到
 * 关闭按钮（btn_cancel）交给调用方的点击监听；没有监听时自行关闭
 */
public class ShowPwdPopupWindow extends PopupWindow {

    /**
     * @param anchor 弹窗所依附的按钮，由调用方 showAtLocation 时使用
     * @param title  标题，空时显示“请输入交易密码”
     * @param amount 金额说明，空时不显示
     */
    public ShowPwdPopupWindow(Activity context, final View.OnClickListener closeListener,
                              GridPasswordView.OnPasswordChangedListener passwordListener, View anchor,
                              String title, String amount) {
        super(context);
        int padding = DensityUtils.dip2px(context, 16f);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(padding, 0, padding, padding);

        RelativeLayout titleBar = new RelativeLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(TextUtils.isEmpty(title) ? "请输入交易密码" : title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, titleParams);
        TextView close = new TextView(context);
        close.setId(R.id.btn_cancel);
        close.setText("\u2715");
        close.setTextSize(18);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 40f), ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(close, closeParams);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 48f)));

        if (!TextUtils.isEmpty(amount)) {
            TextView amountView = new TextView(context);
            amountView.setText(amount);
            amountView.setTextColor(0xFF333333);
            amountView.setTextSize(20);
            amountView.setGravity(Gravity.CENTER);
            amountView.setPadding(0, 0, 0, padding);
            panel.addView(amountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        GridPasswordView passwordView = new GridPasswordView(context);
        passwordView.setOnPasswordChangedListener(passwordListener);
        panel.addView(passwordView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 48f)));

        setContentView(panel);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 弹出时同时弹出键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
