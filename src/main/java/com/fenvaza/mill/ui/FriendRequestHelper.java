package com.fenvaza.mill.ui;

import android.app.Activity;

import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;

/**
 * 旧版（ver=1.2.0）好友页面的请求：好友列表与新朋友
 */
public class FriendRequestHelper {

	public static void sendFriendListRequest(Activity activity, NetworkHelper<ResponseBean> helper, boolean showProgress) {
		((ApplicationController) activity.getApplication()).sendFriendListRequest(activity, helper, showProgress);
	}

	public static void sendNewFriendRequest(Activity activity, NetworkHelper<ResponseBean> helper) {
		IouRequestHelper.send(activity, URLs.LIST_NEW_FRIEND, helper, false, IouRequestHelper.params());
	}
}
