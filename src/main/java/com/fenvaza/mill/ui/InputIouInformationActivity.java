package com.fenvaza.mill.ui;

import com.fenvaza.mill.R;
import com.fenvaza.mill.utils.ConstantUtils;
import com.huijie.mill.annotation.ContentView;

/**
 * 在好友列表选定好友后填写借条信息（好友在 ConstantUtils.FRIEND_SELECTED_ID）
 */
@ContentView(R.layout.activity_create_iou_103)
public class InputIouInformationActivity extends Lend_1_0_0_Activity {

	@Override
	String getFriendId() {
		return ConstantUtils.FRIEND_SELECTED_ID;
	}
}
