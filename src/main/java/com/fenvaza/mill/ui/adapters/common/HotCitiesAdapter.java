package com.fenvaza.mill.ui.adapters.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaza.mill.bean.common.TextTagBean;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.List;

/**
 * 城市标签网格：每个标签按 TextTagBean 的文字、背景、文字颜色和边距（dp）显示
 */
public class HotCitiesAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<TextTagBean> tags;

    public HotCitiesAdapter(Context context, List<TextTagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            tag = new TextView(context);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTag(tag.getTextColors());
            int padding = DensityUtils.dip2px(context, 6f);
            tag.setPadding(padding, padding, padding, padding);
            cell.addView(tag);
            convertView = cell;
        } else {
            tag = (TextView) ((ViewGroup) convertView).getChildAt(0);
        }
        TextTagBean bean = tags.get(position);
        tag.setText(bean.getTitle());
        if (bean.getBackgroundResId() != 0) {
            tag.setBackgroundResource(bean.getBackgroundResId());
        } else {
            tag.setBackgroundDrawable(null);
        }
        if (bean.getTitleColorResId() != 0) {
            tag.setTextColor(context.getResources().getColor(bean.getTitleColorResId()));
        } else {
            tag.setTextColor((ColorStateList) tag.getTag());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dip2px(context, bean.getMarginLeft()), DensityUtils.dip2px(context, bean.getMarginTop()),
                DensityUtils.dip2px(context, bean.getMarginRight()), 0);
        tag.setLayoutParams(params);
        return convertView;
    }
}
