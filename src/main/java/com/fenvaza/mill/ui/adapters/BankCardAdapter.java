package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.mill.http.response.model.BankResponse;
import com.fenvaza.mill.utils.Utility;

import java.util.List;

/**
 * 已绑定的银行卡：银行名（默认卡标注“默认”），持卡人和卡号后四位
 */
public class BankCardAdapter extends BaseAdapter {

    private final Context context;
    private final List<BankResponse> bankCards;

    public BankCardAdapter(Context context, List<BankResponse> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    @Override
    public int getCount() {
        return bankCards == null ? 0 : bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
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
        BankResponse card = bankCards.get(position);
        boolean isDefault = card.is_default != null && card.is_default == 1;
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                card.belong_bank_name + (isDefault ? "（默认）" : ""));
        String tail = card.bank_card == null ? "" : "尾号 " + Utility.getEndFourLength(card.bank_card);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                (card.id_card_name == null ? "" : card.id_card_name + "  ") + tail);
        return convertView;
    }
}
