package com.fenvaza.mill.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.mill.bean.PayOtherBean;

import java.util.List;

/**
 * 账单明细中的各笔付款：名称和应付金额，已进款金额和结果
 */
public class BillDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayOtherBean> payOthers;

    /**
     * @param activity 账单页面，与 context 相同
     */
    public BillDetailAdapter(Context context, Activity activity, List<PayOtherBean> payOthers) {
        this.context = context;
        this.payOthers = payOthers;
    }

    @Override
    public int getCount() {
        return payOthers == null ? 0 : payOthers.size();
    }

    @Override
    public Object getItem(int position) {
        return payOthers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PayOtherBean pay = payOthers.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                (TextUtils.isEmpty(pay.getName()) ? "" : pay.getName() + "  ") + "应付 " + pay.getPay_money() + "元");
        StringBuilder detail = new StringBuilder();
        if (!TextUtils.isEmpty(pay.getAlready_pay_money())) {
            detail.append("已进款 ").append(pay.getAlready_pay_money()).append("元");
        }
        if (!TextUtils.isEmpty(pay.getPay_result())) {
            detail.append(detail.length() > 0 ? "  " : "").append(pay.getPay_result());
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail);
        return convertView;
    }
}
