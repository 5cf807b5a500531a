package com.hujieiou.mill.ui.listivew.sortlistview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.adapters.FriendListAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.UIUtils;

import java.util.List;

/**
 * 按拼音分组的通讯录/搜索好友列表（分组与行样式同 FriendListAdapter），行右侧按状态显示：
 * 已是好友（status "4"）为“已添加”；已注册的用户为“添加”，发出加好友请求并把该行下标记入
 * ConstantUtils.clickPosition；未注册的联系人为“邀请”，用短信发送 inviteAd
 */
public class SortedFriendAdapter extends FriendListAdapter {

    private static final String STATUS_FRIEND = "4";

    private final boolean showAction;
    private final NetworkHelper<ResponseBean> networkHelper;
    private final Activity activity;
    private final String inviteAd;

    /**
     * @param showAction    是否显示行右侧的添加/邀请按钮
     * @param requestHelper 调用页面的请求助手；加好友请求经 ApplicationController 发出
     * @param mode          同 FriendListAdapter 的 mode
     */
    public SortedFriendAdapter(Context context, List<InviterFriendBean> list, boolean showAction,
                               Object requestHelper, NetworkHelper<ResponseBean> networkHelper, Activity activity,
                               String inviteAd, int mode) {
        super(context, list, mode);
        this.showAction = showAction;
        this.networkHelper = networkHelper;
        this.activity = activity;
        this.inviteAd = inviteAd;
    }

    @Override
    protected void bindAction(TextView action, final int position, final InviterFriendBean friend) {
        if (!showAction) {
            action.setVisibility(View.GONE);
            return;
        }
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(null);
        if (STATUS_FRIEND.equals(friend.getStatus())) {
            action.setText("已添加");
        } else if (!TextUtils.isEmpty(friend.getUser_id())) {
            action.setText("添加");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConstantUtils.clickPosition = position;
                    ApplicationController.instance.sendFriendOptRequest(activity, networkHelper,
                            friend.getUser_id(), "0", "0", "");
                }
            });
        } else {
            action.setText("邀请");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.sendSms(friend.getMobile(), inviteAd == null ? "" : inviteAd, activity);
                }
            });
        }
    }
}
