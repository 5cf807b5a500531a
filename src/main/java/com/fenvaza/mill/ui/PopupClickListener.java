package com.fenvaza.mill.ui;

import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.wxapi.WXEntryActivity;

/**
 * 两个页面的弹窗按钮：银行卡列表的交易密码弹窗（关闭）；熟人借条详情的分享弹窗（微信、短信发给对方，取消）
 */
class PopupClickListener implements View.OnClickListener {

	private BankListActivity bankList;
	private IouDetailHaveLender_103_Activity iouDetail;

	PopupClickListener(BankListActivity activity) {
		this.bankList = activity;
	}

	PopupClickListener(IouDetailHaveLender_103_Activity activity) {
		this.iouDetail = activity;
	}

	@Override
	public void onClick(View v) {
		if (bankList != null) {
			bankList.passwordPopup.dismiss();
			return;
		}
		IousResponse detail = iouDetail.iouDetail;
		if (v.getId() == R.id.iv_red_new_share_wechat) {
			WXEntryActivity.weChatShare(iouDetail, detail.share_url, "熟人借条", detail.share_content);
		} else if (v.getId() == R.id.iv_red_new_share_sms) {
			// 发给借条的另一方
			String mobile = detail.is_lender == 1 ? detail.borrower_mobile : detail.lender_mobile;
			UIUtils.sendSms(mobile, detail.share_content + detail.share_url, iouDetail);
		}
		iouDetail.smsPopup.dismiss();
	}
}
