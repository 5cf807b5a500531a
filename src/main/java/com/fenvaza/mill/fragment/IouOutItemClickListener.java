package com.fenvaza.mill.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvaza.mill.ui.IouDetailHaveLender_103_Activity;

/**
 * 打开所点借条的详情
 */
class IouOutItemClickListener implements AdapterView.OnItemClickListener {

    private IouOutFragment fragment;

    IouOutItemClickListener(IouOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        Intent intent = new Intent(fragment.getActivity(), IouDetailHaveLender_103_Activity.class);
        intent.putExtra("isDetail", true);
        intent.putExtra("id", fragment.items.get(index).id);
        fragment.startActivity(intent);
    }
}
