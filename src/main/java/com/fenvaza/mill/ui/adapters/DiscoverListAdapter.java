package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.mill.bean.DiscoverListBean;

import java.util.List;

/**
 * 发现菜单：图标和标题
 */
public class DiscoverListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DiscoverListBean> menus;

    public DiscoverListAdapter(Context context, List<DiscoverListBean> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.activity_list_item, parent, false);
        }
        DiscoverListBean menu = menus.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(menu.getTitle());
        Glide.with(context).load(menu.getPic_url()).into((ImageView) convertView.findViewById(android.R.id.icon));
        return convertView;
    }
}
