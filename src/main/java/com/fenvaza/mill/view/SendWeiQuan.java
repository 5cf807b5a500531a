package com.fenvaza.mill.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.utils.DensityUtils;

/**
 * 分享弹窗：微信好友（iv_red_new_share_wechat）、朋友圈（iv_red_new_share_sms），点击交给调用方的监听
 */
public class SendWeiQuan extends PopupWindow {

    public SendWeiQuan(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LinearLayout panel = SelectPicPopupWindow.newPanel(context);
        TextView title = new TextView(context);
        title.setText("分享到");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, DensityUtils.dip2px(context, 12f), 0, DensityUtils.dip2px(context, 12f));
        panel.addView(title);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(newItem(context, R.id.iv_red_new_share_wechat, "微信好友", itemsOnClick));
        row.addView(newItem(context, R.id.iv_red_new_share_sms, "朋友圈", itemsOnClick));
        panel.addView(row);

        TextView cancel = newItem(context, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 48f)));
        panel.addView(cancel);
        SelectPicPopupWindow.showPanel(this, panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static TextView newItem(Context context, int id, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setClickable(true);
        item.setOnClickListener(listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 72f), 1f));
        return item;
    }
}
