package com.fenvaza.mill.ui.adapters;

import android.content.Context;

import com.fenvaza.mill.http.response.model.AddressBookRequest;

import java.util.List;

/**
 * 可过滤的通讯录列表（短信分享），行样式同 AddressBookAdapter
 */
public class AddressBookAdapter2 extends AddressBookAdapter {

    public AddressBookAdapter2(Context context, List<AddressBookRequest> list) {
        super(context, list);
    }

    /**
     * 换成过滤后的列表并刷新
     */
    public void updateListView(List<AddressBookRequest> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
