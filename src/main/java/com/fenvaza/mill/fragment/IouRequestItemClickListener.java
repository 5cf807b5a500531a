package com.fenvaza.mill.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.ui.IouDetailNoLender_103_Activity;

/**
 * 借款请求还没有出借人：打开无出借人的借条详情
 */
class IouRequestItemClickListener implements AdapterView.OnItemClickListener {

    private IouRequestFragment fragment;

    IouRequestItemClickListener(IouRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IousResponse iou = fragment.items.get(position - ((ListView) parent).getHeaderViewsCount());
        Intent intent = new Intent(fragment.getActivity(), IouDetailNoLender_103_Activity.class);
        intent.putExtra("id", iou.id);
        intent.putExtra("create_user_id", iou.create_user_id);
        fragment.startActivity(intent);
    }
}
