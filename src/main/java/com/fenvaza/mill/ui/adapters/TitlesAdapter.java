package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.mill.http.response.model.PlatTypeItem;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 平台筛选弹窗里的选项网格：显示 desc，选中项（ischange）以主色描边和文字标出
 */
public class TitlesAdapter extends BaseAdapter {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_CHOSEN = 0xFF7B5CE6;

    private final Context context;
    private final ArrayList<PlatTypeItem> items;

    /**
     * @param chosenId 进入页面时指定的分类 id；选中状态以各项的 ischange 为准，由调用方设置
     */
    public TitlesAdapter(Context context, ArrayList<PlatTypeItem> items, int chosenId) {
        this.context = context;
        this.items = items;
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
        TextView cell = (TextView) convertView;
        if (cell == null) {
            int padding = DensityUtils.dip2px(context, 8f);
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PlatTypeItem item = items.get(position);
        cell.setText(item.desc);
        int color = item.ischange ? COLOR_CHOSEN : COLOR_NORMAL;
        cell.setTextColor(color);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0xFFFFFFFF);
        border.setCornerRadius(DensityUtils.dip2px(context, 3f));
        border.setStroke(DensityUtils.dip2px(context, 1f), item.ischange ? COLOR_CHOSEN : 0xFFDDDDDD);
        cell.setBackgroundDrawable(border);
        return cell;
    }
}
