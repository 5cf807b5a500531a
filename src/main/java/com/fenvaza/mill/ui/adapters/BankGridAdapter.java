package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.mill.http.response.model.BankResponse;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 可选银行的网格：银行图标和名称，选中（isSelect）的银行加底色
 */
public class BankGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<BankResponse> banks;

    public BankGridAdapter(Context context, List<BankResponse> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int padding = DensityUtils.dip2px(context, 8f);
            int size = DensityUtils.dip2px(context, 32f);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(padding, padding, padding, padding);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(12);
            name.setSingleLine(true);
            cell.addView(name);
            convertView = cell;
        }
        BankResponse bank = banks.get(position);
        ViewGroup cell = (ViewGroup) convertView;
        Glide.with(context).load(bank.bank_logo).into((ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(bank.belong_bank_name);
        cell.setBackgroundColor(bank.isSelect ? 0xFFE8F0FE : 0x00000000);
        return convertView;
    }
}
