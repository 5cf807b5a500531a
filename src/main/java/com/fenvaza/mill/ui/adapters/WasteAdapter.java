package com.fenvaza.mill.ui.adapters;

import android.content.Context;

import com.fenvaza.mill.http.response.model.IousResponse;

import java.util.LinkedList;

/**
 * 废纸篓中的借条，行样式同 IouListAdapter（不显示类别）
 */
public class WasteAdapter extends IouListAdapter {

    public WasteAdapter(Context context, LinkedList<IousResponse> items) {
        super(context, items, 0);
    }
}
