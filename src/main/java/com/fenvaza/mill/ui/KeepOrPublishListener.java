package com.fenvaza.mill.ui;

/**
 * 当前保密的借款请求：改为公开
 */
class KeepOrPublishListener extends PublishToggleListener {

	KeepOrPublishListener(PublicIouDetail_Activity activity) {
		super(activity, 1);
	}
}
