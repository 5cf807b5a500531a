package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.utils.Utility;

import java.util.LinkedList;

/**
 * 借条列表：第一行为对方（我是出借方时为借款人，否则为出借人）和金额，第二行为列表类别与还款日
 * requestType：11 借入、21 借出、41 借条请求，其他值不显示类别
 */
public class IouListAdapter extends BaseAdapter {

    private final Context context;
    private final LinkedList<IousResponse> items;
    private final int requestType;

    public IouListAdapter(Context context, LinkedList<IousResponse> items, int requestType) {
        this.context = context;
        this.items = items;
        this.requestType = requestType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        IousResponse iou = items.get(position);
        boolean lender = iou.is_lender != 0;
        String name = lender ? firstNonEmpty(iou.borrower_card_name, iou.borrower_mobile)
                : firstNonEmpty(iou.lender_card_name, iou.lender_mobile);
        String money = iou.money == null ? "" : "  " + Utility.decimalFormat(iou.money) + "元";
        title.setText((lender ? "借款人：" : "出借人：") + (TextUtils.isEmpty(name) ? "待确认" : name) + money);
        StringBuilder line = new StringBuilder(typeLabel());
        if (iou.end_pay_time != null) {
            line.append(line.length() > 0 ? "  " : "").append("还款日 ").append(Utility.dateSimpleFormat(iou.end_pay_time));
        } else if (!TextUtils.isEmpty(iou.s_create_time)) {
            line.append(line.length() > 0 ? "  " : "").append("创建于 ").append(iou.s_create_time);
        }
        detail.setText(line);
        return convertView;
    }

    private String typeLabel() {
        switch (requestType) {
            case 11:
                return "借入";
            case 21:
                return "借出";
            case 41:
                return "借条请求";
            default:
                return "";
        }
    }

    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }
}
