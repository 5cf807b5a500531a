package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.wxapi.WXEntryActivity;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

/**
 * 发送借条：交易密码校验通过后选择发给谁——打个借条好友、微信好友、微信朋友圈或通讯录短信
 * extras: id（借条 id）、share_content、share_url
 */
@ContentView(R.layout.activity_iou_way)
public class IouWayActivity extends NewBaseActivity {

	/** 借条成交后由详情页关闭 */
	public static IouWayActivity instance;

	@ContentWidget(R.id.iou_way_friend)
	private View friendRow;
	@ContentWidget(R.id.iou_way_wechat)
	private View wechatRow;
	@ContentWidget(R.id.iou_way_moments)
	private View momentsRow;
	@ContentWidget(R.id.iou_way_sms)
	private View smsRow;

	private String iouId;
	private String shareContent;
	private String shareUrl;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.iou_way_title);
	}

	@Override
	public void initView() {
		instance = this;
		friendRow.setOnClickListener(this);
		wechatRow.setOnClickListener(this);
		momentsRow.setOnClickListener(this);
		smsRow.setOnClickListener(this);
	}

	@Override
	public void initData() {
		iouId = getIntent().getStringExtra("id");
		shareContent = getIntent().getStringExtra("share_content");
		shareUrl = getIntent().getStringExtra("share_url");
	}

	@Override
	public void onClick(View v) {
		if (v == friendRow) {
			// 选中好友后直接把这张借条发给他
			Intent intent = new Intent(this, IouFriendListActivity.class);
			intent.putExtra("id", iouId);
			startActivity(intent);
		} else if (v == wechatRow) {
			WXEntryActivity.weChatShare(this, shareUrl, "熟人借条", shareContent);
		} else if (v == momentsRow) {
			WXEntryActivity.weChatShareQuan(this, shareUrl, "熟人借条", shareContent);
		} else if (v == smsRow) {
			Intent intent = new Intent(this, ShareAddressBookListActivity.class);
			intent.putExtra("share_content", shareContent);
			intent.putExtra("share_url", shareUrl);
			startActivity(intent);
		}
	}

	@Override
	public void onDataChanged(ResponseBean data, String url) {
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
