package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.mill.bean.InviterFriendBean;

import java.util.List;

/**
 * 新的好友（好友请求）列表，行样式同 FriendListAdapter，右侧显示请求状态：已是好友（status "4"）为“已添加”，否则为“查看”
 */
public class NewFriendListAdapter extends FriendListAdapter {

    public NewFriendListAdapter(Context context, List<InviterFriendBean> list) {
        super(context, list, 1);
    }

    @Override
    protected void bindAction(TextView action, int position, InviterFriendBean friend) {
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(null);
        action.setClickable(false);
        action.setText("4".equals(friend.getStatus()) ? "已添加" : "查看");
    }
}
