package com.fenvaza.mill.ui.adapters.loanManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.CreditManagerResponse;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 用户列表（我的信贷经理、黑名单）：头像，名字（实名优先）和经理标签，手机号
 */
public class CreditManagerItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<CreditManagerResponse> list;

    public CreditManagerItemAdapter(Context context, List<CreditManagerResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int padding = DensityUtils.dip2px(context, 10f);
            int size = DensityUtils.dip2px(context, 40f);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, 0, 0);
            ImageView head = new ImageView(context);
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(head, new LinearLayout.LayoutParams(size, size));
            View texts = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, row, false);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            convertView = row;
        }
        CreditManagerResponse user = list.get(position);
        ImageView head = (ImageView) ((ViewGroup) convertView).getChildAt(0);
        Glide.with(context).load(user.head_pic).placeholder(R.drawable.ic_noheader).into(head);
        String name = TextUtils.isEmpty(user.id_card_name) ? user.nick_name : user.id_card_name;
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                TextUtils.isEmpty(user.manager_tag) ? name : name + "  " + user.manager_tag);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(user.mobile);
        return convertView;
    }
}
