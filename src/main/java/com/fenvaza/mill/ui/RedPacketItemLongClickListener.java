package com.fenvaza.mill.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 红包没有长按操作：不消费事件，按普通点击处理
 */
class RedPacketItemLongClickListener implements AdapterView.OnItemLongClickListener {

	RedPacketItemLongClickListener(RedPacketActivity activity) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
