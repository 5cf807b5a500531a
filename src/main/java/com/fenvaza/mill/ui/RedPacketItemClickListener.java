package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvaza.mill.utils.ConstantUtils;

/**
 * 支付时选用所点的红包，回到收银台（收银台在 onResume 里读取）
 */
class RedPacketItemClickListener implements AdapterView.OnItemClickListener {

	private RedPacketActivity activity;

	RedPacketItemClickListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!TextUtils.isEmpty(activity.pay)) {
			ConstantUtils.redPacketBean = activity.redPackets.get(position - ((ListView) parent).getHeaderViewsCount());
			activity.finish();
		}
	}
}
