/*
 * Shows a list of orders in a pull-to-refresh list and pages them ten at a time through
 * ApplicationController.sendFindPaidOrderListRequest, using the fragment's order type. Requests
 * start in onResume, on a pull down (first page) or on a pull up (next page). The results come
 * back through onDataChanged, which either replaces or extends the shared order list depending on
 * IsRefresh. The inner adapter draws each row from that same list, and its row buttons open the
 * phone screen, the call dialog or the track screen for the order. When the list is empty, a
 * no-data panel takes its place, and its link sends the user to the main frame.
 */
package com.fenvaza.mill.ui.fragments.loanManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.loanManager.LoanManagerOrderResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.AddTrackActivity;
import com.fenvaza.mill.ui.DialogPhoneActivity;
import com.fenvaza.mill.ui.FrameActivity;
import com.fenvaza.mill.ui.PublicDetailActivity;
import com.fenvaza.mill.ui.enums.FrameShowTabTypeEnum;
import com.fenvaza.mill.ui.enums.IouTypeEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ManagerMyOrdersFragment extends Fragment implements
		UIDataListener<ResponseBean> {
	/**
	 * The results of this helper are delivered to this fragment's onDataChanged once initView
	 * registers the listener; it is passed along with every order-list request.
	 */
	private NetworkHelper<ResponseBean> networkHelper;
	private ManagerOrderAdapter mAdapter;
	private Context mContext;
	private ApplicationController ac;
	private RelativeLayout mRlNoData;
	private TextView mTvRemind;
	/**
	 * These are the orders the adapter shows; a refresh clears this list and a load-more appends
	 * to it, so the adapter's row count is always its size.
	 */
	private ArrayList<LoanManagerOrderResponse> mLoanManagerOrdersList = new ArrayList<LoanManagerOrderResponse>();
	private int page_size = 10;// 每页获取的条目数
	/**
	 * Row offset of the page last requested: 0 for a refresh, then 10, 20, and so on as the user
	 * pulls up; onDataChanged steps it back by one page when a load-more reply cannot be parsed.
	 */
	private int start_row;
	/**
	 * True when the pending response should replace the list rather than be appended to it.
	 */
	private boolean IsRefresh;
	private SweetAlertDialog mDialog;
	private String curMobile;
	private PullToRefreshListView mPullRefreshListView;
	private String orderType;

	public ManagerMyOrdersFragment() {
		super();
	}

	/**
	 * The order type is passed through the constructor, which is why lint is suppressed. It is kept
	 * in the arguments too, so a fragment the system re-creates with the empty constructor gets it
	 * back in onCreateView.
	 */
	public ManagerMyOrdersFragment(String orderType) {
		super();
		this.orderType = orderType;
		Bundle args = new Bundle();
		args.putString("orderType", orderType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The type is read from the arguments rather than the field, because a re-created fragment
		// only has its arguments, so this fragment must be created with arguments that carry
		// orderType.
		orderType = getArguments().getString("orderType");
		View view = inflater.inflate(R.layout.fragment_loan_manager_orders,
				null);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.manager_orders_refresh_list);
		mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		mTvRemind = (TextView) view.findViewById(R.id.tv_remind);
		mTvRemind.setText("您还没有订单，立即去抢单>>");
		// BOTH turns on the pull-down header and the pull-up footer, which drive refresh and
		// load-more in initData.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mContext = getActivity();
		initView();
		return view;
	}

	/**
	 * The adapter and the network helper must exist before initData installs the listeners that
	 * use them, and ac is set here before onResume sends the first request.
	 */
	private void initView() {
		mAdapter = new ManagerOrderAdapter(mContext);
		mPullRefreshListView.setAdapter(mAdapter);
		ac = (ApplicationController) getActivity().getApplication();
		networkHelper = new ReverseRegisterNetworkHelper(getActivity());
		networkHelper.setUiDataListener(this);
		init();
		initData();
	}

	private void init() {

		// (true, false) selects only the header labels shown when pulling down; (false, true)
		// below selects only the footer labels for pulling up.
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");

	}

	private void initData() {
		// 设置刷新监听事件 重写下拉和上拉监听事件函数。
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 页面刷新监听函数
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 刷新获取数据
								start_row = 0;
								IsRefresh = true;
								ac.sendFindPaidOrderListRequest(ac,
										networkHelper, start_row, page_size,
										orderType);
							}
						}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 页面加载监听函数
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 加载更多
								start_row = start_row + page_size;
								IsRefresh = false;
								ac.sendFindPaidOrderListRequest(ac,
										networkHelper, start_row, page_size,
										orderType);
							}
						}, 500);
					}

				});
		// 设置点击事件
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(mContext, PublicDetailActivity.class);
				// The click position is taken as one past the list index, so position 1 opens the
				// first order; the order id goes as a string extra.
				intent.putExtra("id", String
						.valueOf(mLoanManagerOrdersList.get(position - 1).id));
				startActivity(intent);
			}
		});

		mTvRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the frame activity on its DISCOVER tab; CLEAR_TOP returns to an existing
				// frame instance and closes the screens above it.
				ConstantUtils.executecFrameLoc = true;
				Intent intent = new Intent(mContext, FrameActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 返回时关闭其他界面
				intent.putExtra(FrameShowTabTypeEnum.KEY,
						FrameShowTabTypeEnum.DISCOVER.type);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDataChanged(ResponseBean qaResponse, String url) {
		// Only the order-list response is handled; any other URL delivered to this listener is
		// ignored.
		if ("loanManager/find_paid_order_list.json?ver=2.5.3".equals(url)) {

			try {
				// The data is a JSON object whose "detail" string holds the order array; if that
				// key is missing, getString throws and control falls into the catch.
				JSONObject jsonObject = new JSONObject(qaResponse.getData());
				String jsonValue = jsonObject.getString("detail");
				if (IsRefresh) {// 刷新
					mLoanManagerOrdersList.clear();
					IsRefresh = true;
				}
				ArrayList<LoanManagerOrderResponse> ListData = (ArrayList<LoanManagerOrderResponse>) JSON
						.parseArray(jsonValue, LoanManagerOrderResponse.class);
				// If "detail" is not a JSON array of orders, the fastjson parse throws its own
				// runtime exception, which the catch below takes as well.
				mLoanManagerOrdersList.addAll(ListData);
				// The size check covers the whole list, not just the new page: an empty refresh
				// shows the no-data panel, but an empty load-more after 10 rows keeps the list
				// visible.
				if (mLoanManagerOrdersList.size() > 0) {
					mRlNoData.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				} else {
					mRlNoData.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					mPullRefreshListView.onRefreshComplete();
				}
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// Example: a pull-up moved start_row from 10 to 20 and the reply failed, so it
				// goes back to 10 and the next pull-up asks for 20 again; a failed refresh keeps
				// 0.
				if (!IsRefresh) {
					start_row = start_row - page_size;
				}
				// The pull animation is ended on failure too, otherwise the header or footer would
				// keep spinning.
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onResume() {
		// Every resume reloads the first page, so orders changed on the detail or track screens
		// show up on return.
		start_row = 0;
		ac.sendFindPaidOrderListRequest(ac, networkHelper, start_row,
				page_size, orderType);
		// Marks the response as a refresh so it replaces rows left over from before.
		IsRefresh = true;
		super.onResume();
	}

	/**
	 * Binds rows straight from the fragment's order list; getItem and getItemId both return the
	 * position itself.
	 */
	public class ManagerOrderAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView iv_avatar;
			TextView tv_name;
			TextView tv_time;
			TextView tv_money_and_time;
			ImageView tv_zhimaToken;
			ImageView iv_iou_grade;
			ImageView iv_order_hint_to_deal;
			ImageView iv_order_hint_call;
			TextView tv_order_hint_mobile;
			TextView tv_order_hint_deal_status;
			ImageView iv_mark_tag;
			LinearLayout mLeftHint;
			LinearLayout mRightHint;
		}

		private LayoutInflater mInflater;
		private Context context;

		public ManagerOrderAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public void setDataChanged() {
			notifyDataSetChanged();
		}

		public int getCount() {
			return mLoanManagerOrdersList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated and its child views are cached in a ViewHolder
			// tag only once, then reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.loan_manager_order_item, null);

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_money_and_time = (TextView) convertView
						.findViewById(R.id.tv_money_and_time);

				holder.iv_order_hint_to_deal = (ImageView) convertView
						.findViewById(R.id.iv_order_hint_to_deal);
				holder.iv_order_hint_call = (ImageView) convertView
						.findViewById(R.id.iv_order_hint_call);
				holder.tv_order_hint_mobile = (TextView) convertView
						.findViewById(R.id.tv_order_hint_mobile);
				holder.tv_order_hint_deal_status = (TextView) convertView
						.findViewById(R.id.tv_order_hint_deal_status);

				holder.iv_avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.tv_zhimaToken = (ImageView) convertView
						.findViewById(R.id.tv_zhimaToken);
				holder.iv_iou_grade = (ImageView) convertView
						.findViewById(R.id.iv_iou_grade);
				holder.iv_mark_tag = (ImageView) convertView
						.findViewById(R.id.iv_mark_tag);
				holder.mLeftHint = (LinearLayout) convertView
						.findViewById(R.id.left_hint);
				holder.mRightHint = (LinearLayout) convertView
						.findViewById(R.id.right_hint);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Glide.with(fragment) ties the image load to this fragment's lifecycle; the
			// placeholder shows while the image loads.
			Glide.with(ManagerMyOrdersFragment.this)
					.load(mLoanManagerOrdersList.get(position).user_logo_url)
					.placeholder(R.drawable.ic_noheader)
					.into(holder.iv_avatar);
			holder.tv_name.setText(mLoanManagerOrdersList.get(position).user_desc.trim());

			// Each optional view is set either visible or gone, so a recycled row never keeps an
			// icon from the order it showed before.
			if (!TextUtils.isEmpty(mLoanManagerOrdersList.get(position).zhima_url)) {
				holder.tv_zhimaToken.setVisibility(View.VISIBLE);
				Glide.with(ManagerMyOrdersFragment.this)
						.load(mLoanManagerOrdersList.get(position).zhima_url)
						.into(holder.tv_zhimaToken);
			} else {
				holder.tv_zhimaToken.setVisibility(View.GONE);
			}

			if (IouTypeEnum.HIGH_QUALITY.type.equals(mLoanManagerOrdersList
					.get(position).order_type)) {
				holder.iv_iou_grade.setVisibility(View.VISIBLE);
				holder.iv_iou_grade.setImageResource(R.drawable.high_quality);
			} else {
				holder.iv_iou_grade.setVisibility(View.GONE);
			}

			holder.tv_time.setText(TimeUtils
					.releaseTime(mLoanManagerOrdersList.get(position).create_time));
			holder.tv_money_and_time.setText("金额："
					+ mLoanManagerOrdersList.get(position).loan_amount
					+ "  期限："
					+ mLoanManagerOrdersList.get(position).cycle_time);
			holder.tv_order_hint_mobile
					.setText(mLoanManagerOrdersList.get(position).mobile);
			curMobile = mLoanManagerOrdersList.get(position).mobile;
			// "1" shows the dealt label; "0", null and any other value fall back to the not-dealt
			// label.
			if ("0".equals(mLoanManagerOrdersList.get(position).cur_has_dealt)) {
				holder.tv_order_hint_deal_status.setText("未处理");
			} else if ("1".equals(mLoanManagerOrdersList.get(position).cur_has_dealt)) {
				holder.tv_order_hint_deal_status.setText("已处理");
			} else {
				holder.tv_order_hint_deal_status.setText("未处理");
			}

			if ("1".equals(mLoanManagerOrdersList.get(position).cur_has_marked)) {
				holder.iv_mark_tag.setVisibility(View.VISIBLE);
			} else {
				holder.iv_mark_tag.setVisibility(View.GONE);
			}

			// The listeners are replaced on every bind so they capture this row's position; if
			// getPhoneShow is false the number goes to DialogPhoneActivity, otherwise the
			// confirmation dialog below is used.
			holder.mLeftHint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!SharedPreferencesUtils
							.getPhoneShow(getActivity())) {
						Intent intent = new Intent(getActivity(),
								DialogPhoneActivity.class);
						intent.putExtra("Phone", mLoanManagerOrdersList
								.get(position).mobile);
						startActivity(intent);
					} else {
						makePhoneCall(mLoanManagerOrdersList.get(position).mobile);
					}
				}
			});

			// Opens the track screen for this row's order and passes its id as a string.
			holder.mRightHint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							AddTrackActivity.class);
					intent.putExtra("id",
							mLoanManagerOrdersList.get(position).id + "");
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * 拨打电话
	 */
	private void makePhoneCall(final String phoneNum) {
		// The number is shown as the title; the call starts only after the confirm button, and
		// cancel just closes the dialog.
		mDialog = new SweetAlertDialog(mContext,
				SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(phoneNum).setConfirmText("拨打")
				.showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						mDialog.dismiss();
						// ACTION_CALL dials at once without showing the dialer, which Android
						// allows only with the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoneNum));
						startActivity(intent);
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismiss();

					}
				}).show();
		// Set after show, this stops the back key and outside taps from closing the dialog, so one
		// of the two buttons must be pressed.
		mDialog.setCancelable(false);
	}
}
