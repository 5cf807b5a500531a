package com.fenvaza.mill.ui;

import android.text.TextUtils;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.huijie.mill.annotation.ContentView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向选中的好友借款：与创建熟人借款请求相同，建好后把借条发给该好友
 * extras: id、friend_id
 */
@ContentView(R.layout.activity_create_iou_103)
public class Lend_1_0_0_Activity extends CreateIou_103_Activity {

	/** 借款对象（好友的用户 id） */
	String getFriendId() {
		return getIntent().getStringExtra("friend_id");
	}

	@Override
	public void onDataChanged(ResponseBean bean, String requestUrl) {
		if (requestUrl.endsWith("ioup2p/create_nolender.json?ver=1.2.0") && !TextUtils.isEmpty(getFriendId())) {
			try {
				String iouId = new JSONObject(bean.getData()).getString("iou_id");
				requestHelper.sendLendRequest(this, getNetworkHelper(), iouId, getFriendId(), "");
			} catch (JSONException e) {
				// 由下面的创建借条处理提示
			}
		}
		super.onDataChanged(bean, requestUrl);
	}
}
