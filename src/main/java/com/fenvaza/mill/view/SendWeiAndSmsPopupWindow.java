package com.fenvaza.mill.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.utils.DensityUtils;

/**
 * 借条分享弹窗：微信（iv_red_new_share_wechat）、短信（iv_red_new_share_sms）、取消（btn_cancel）
 * 按钮都交给调用方的监听，tag 带上构造时传入的 type；取消在回调后自行关闭
 */
public class SendWeiAndSmsPopupWindow extends PopupWindow {

    public SendWeiAndSmsPopupWindow(Activity context, final View.OnClickListener itemsOnClick, int type) {
        super(context);
        LinearLayout panel = SelectPicPopupWindow.newPanel(context);
        panel.addView(newItem(context, R.id.iv_red_new_share_wechat, "发送给微信好友", type, itemsOnClick));
        panel.addView(newItem(context, R.id.iv_red_new_share_sms, "发送短信", type, itemsOnClick));
        panel.addView(newItem(context, R.id.btn_cancel, "取消", type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
                dismiss();
            }
        }));
        SelectPicPopupWindow.showPanel(this, panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static TextView newItem(Activity context, int id, String text, int type, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setTag(type);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setClickable(true);
        item.setOnClickListener(listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 48f)));
        return item;
    }
}
