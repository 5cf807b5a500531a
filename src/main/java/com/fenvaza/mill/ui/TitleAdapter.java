package com.fenvaza.mill.ui;

import android.content.Context;

import com.fenvaza.mill.http.response.model.PlatTypeItem;
import com.fenvaza.mill.ui.adapters.TitlesAdapter;

import java.util.ArrayList;

/**
 * 平台分类的选项网格，与 TitlesAdapter 相同
 */
public class TitleAdapter extends TitlesAdapter {

    public TitleAdapter(Context context, ArrayList<PlatTypeItem> items, int chosenId) {
        super(context, items, chosenId);
    }
}
