package com.fenvaza.mill.ui.adapters.common;

import android.content.Context;

import com.fenvaza.mill.bean.common.TextTagBean;

import java.util.List;

/**
 * 已选城市的标签网格，样式同 HotCitiesAdapter（标签背景带删除标记）
 */
public class SelectMultipleCityAdapter extends HotCitiesAdapter {

    public SelectMultipleCityAdapter(Context context, List<TextTagBean> tags) {
        super(context, tags);
    }
}
