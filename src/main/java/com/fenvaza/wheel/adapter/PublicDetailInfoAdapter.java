/*
 * Fills a list with credit-detail rows and handles taps on them. Each row shows a theme header
 * when c_index is "1" and an arrow unless c_click is "0". When a clickable row other than type
 * "28" is tapped and cur_has_collected is false, a dialog asks to spend an order count, and
 * confirming sends a collect request through the application controller. After collection, type
 * "24" opens a web page or the Zhima image screen, type "7" shows a city toast, type "28" does
 * nothing, and other types open the credit-image screen. Binding and clicks both read the shared
 * mCredit list and publicDetailResponse.
 */
package com.fenvaza.wheel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse;
import com.fenvaza.mill.http.response.model.PublicDetailResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.CreditImageAc;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.ZhiMaImageCredit;
import com.fenvaza.mill.ui.enums.IouTypeEnum;
import com.fenvaza.mill.utils.ToastUtils;

import java.util.ArrayList;

public class PublicDetailInfoAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public Context context;
	private ArrayList<MyInforCreditResponse.InforDetail> mCredit;
	private PublicDetailResponse publicDetailResponse;
	private Activity targetActivity;
	private SweetAlertDialog mDialog;
	private ApplicationController applicationController;

	/**
	 * The credit list is stored by reference, so later changes to that list appear after setData.
	 */
	public PublicDetailInfoAdapter(Context context,Activity targetActivity,ApplicationController applicationController,ArrayList<MyInforCreditResponse.InforDetail> credits,PublicDetailResponse publicDetailResponse,SweetAlertDialog mDialog) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.targetActivity = targetActivity;
		this.applicationController = applicationController;
		this.mCredit = credits;
		this.publicDetailResponse = publicDetailResponse;
		this.mDialog = mDialog;
	}

	/**
	 * Only tells the list to rebind, because the data is already the shared mCredit reference.
	 */
	public void setData(){
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCredit.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the credit row.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches child views in the row tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public LinearLayout mLLtheme;
		public LinearLayout mLLitem;
		public TextView tvThemeContent;
		public TextView tvItem;
		public TextView tvContent;
		public ImageView mSkip;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_infor_credit_item, null);
			if (mCredit.size() == 0) {
			} else {
				holder.mLLtheme = (LinearLayout) convertView.findViewById(R.id.ll_theme);
				holder.mLLitem = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.tvThemeContent = (TextView) convertView.findViewById(R.id.tv_theme_content);
				holder.tvItem = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.mSkip = (ImageView) convertView.findViewById(R.id.iv_skip);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Other rows set the header GONE because a recycled view may still show the header from an
		// earlier row.
		if (mCredit.get(position).getC_index().equals("1")) {
			holder.mLLtheme.setVisibility(View.VISIBLE);
			holder.tvThemeContent.setText(mCredit.get(position).getC_title());
		}
		else {
			holder.mLLtheme.setVisibility(View.GONE);
		}
		// INVISIBLE, unlike GONE, keeps the arrow's space, so text stays aligned across rows.
		if (mCredit.get(position).c_click.equals("0")) {
			holder.mSkip.setVisibility(View.INVISIBLE);
		}else{
			holder.mSkip.setVisibility(View.VISIBLE);
		}

		holder.tvItem.setText(mCredit.get(position).getC_name());
		holder.tvContent.setText(mCredit.get(position).getC_value());


		// A new listener is attached on every bind and replaces the one from the view's earlier
		// position; the final position makes each click read this bind's row.
		holder.mLLitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(mCredit.get(position).getC_click())) {
					// The collection check runs before the type dispatch. For example, c_type "24"
					// with cur_has_collected false opens the dialog, not the Zhima screen. If
					// order_type matches neither enum type, the tap does nothing.
					if (!("28".equals(mCredit.get(position).getC_type())) && !publicDetailResponse.cur_has_collected) {

						if (IouTypeEnum.ORDINARY.type.equals(publicDetailResponse.order_type)){
							checkDs("获取客户的联系方式需要扣除您的普通订单数");
						}else if (IouTypeEnum.HIGH_QUALITY.type.equals(publicDetailResponse.order_type)){
							checkDs("获取客户的联系方式需要扣除您的优质订单数");
						}

					} else if ("24".equals(mCredit.get(position).getC_type())) {
						if ("1".equals(mCredit.get(position).getC_click())) {
							// A non-empty zhima_url only picks the web path; the loaded URL is
							// built from the host and user_id.
							if (!TextUtils.isEmpty(publicDetailResponse.zhima_url)) {
								Intent intent = new Intent(targetActivity, WebActivity.class);
								intent.putExtra("url", URLs.getIpHost() + "h5/iou/zhimaCertified.html?userID=" + publicDetailResponse.user_id);
								targetActivity.startActivity(intent);
							} else {
								Intent intent = new Intent(targetActivity, ZhiMaImageCredit.class);
								intent.putExtra("userId", publicDetailResponse.user_id);
								intent.putExtra("state", "2");
								intent.putExtra("c_edit", mCredit.get(position).isC_edit());
								targetActivity.startActivity(intent);
							}
						}
					} else if ("7".equals(mCredit.get(position).getC_type())) {
						if ("1".equals(mCredit.get(position).getC_click())) {
							ToastUtils.showToast(targetActivity, "当前借条创建人所在城市为:"+mCredit.get(position).getC_value(), false,0);
						}
					} else if ("28".equals(mCredit.get(position).getC_type())) {
						if ("1".equals(mCredit.get(position).getC_click())) {

						}
					} else {
						// Any other type passes the row's name, type and c_edit to the
						// credit-image screen.
						if (mCredit.get(position).getC_click().equals("1")) {
							Intent intent = new Intent(targetActivity, CreditImageAc.class);
							intent.putExtra("userId", publicDetailResponse.user_id);
							intent.putExtra("theme", mCredit.get(position).getC_name());
							intent.putExtra("type", mCredit.get(position).getC_type());// 征信图片类型
							intent.putExtra("c_edit", mCredit.get(position).isC_edit());
							targetActivity.startActivity(intent);
						}

					}
				}
			}
		});

		return convertView;
	}
	/**
	 * Replaces mDialog with a new warning dialog titled with the given content.
	 */
	private void checkDs(String content) {
		mDialog = new SweetAlertDialog(targetActivity, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(content).setConfirmText("立即获取").showCancelButton(true).setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// targetActivity must be a NewBaseActivity for this cast; the order id is sent as
				// a string.
				applicationController.sendGetManageCollectRequest(((NewBaseActivity) targetActivity).getNetworkHelper(),targetActivity,publicDetailResponse.id+"");
				mDialog.dismiss();
			}
		}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				mDialog.dismiss();
			}
		}).show();
		// Set after show so that back presses and outside taps cannot close the dialog; the user
		// must pick a button.
		mDialog.setCancelable(false);
	}
}
