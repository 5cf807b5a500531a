package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.mill.ui.debit.Debit;
import com.fenvaza.mill.utils.Utility;

import java.util.List;

/**
 * 记账列表：平台名称，日期和每期金额
 */
public class ModuleDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<Debit> debits;

    public ModuleDetailAdapter(Context context, List<Debit> debits) {
        this.context = context;
        this.debits = debits;
    }

    @Override
    public int getCount() {
        return debits == null ? 0 : debits.size();
    }

    @Override
    public Object getItem(int position) {
        return debits.get(position);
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
        Debit debit = debits.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(debit.getPlatformName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                debit.getDate() + "  每期 " + Utility.decimalFormat(debit.getPerFee()) + "元");
        return convertView;
    }
}
