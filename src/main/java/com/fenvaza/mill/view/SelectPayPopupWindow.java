package com.fenvaza.mill.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.ui.adapters.SelectPayAdapter;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 选择支付方式弹窗：列出支付方式，点击某一项交给调用方的 OnItemClickListener（position 即列表下标）
 */
public class SelectPayPopupWindow extends PopupWindow {

    public SelectPayPopupWindow(Activity context, AdapterView.OnItemClickListener itemClickListener,
                                List<PayDetailBean> payDetails) {
        super(context);
        LinearLayout panel = SelectPicPopupWindow.newPanel(context);
        TextView title = new TextView(context);
        title.setText("选择支付方式");
        title.setTextColor(0xFF333333);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        panel.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 48f)));
        ListView listView = new ListView(context);
        listView.setAdapter(new SelectPayAdapter(context, payDetails));
        listView.setOnItemClickListener(itemClickListener);
        panel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        SelectPicPopupWindow.showPanel(this, panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
