/*
 * Shows a paged list of recommended loan platforms under two filters, borrower category and loan
 * amount. Both filters offer their options in one shared drop-down grid popup. Construction
 * fetches the filter options, and when they arrive the first platform page is requested and both
 * option lists are built with their first entry marked. Picking an option empties the list and
 * requests row 0 again with the current amount id, category id and city; pull-up appends the next
 * page and pull-down reloads from row 0. The tag and show fields record which filter owns the
 * popup and whether it is open, and the click and dismiss callbacks read them to set the right
 * arrow.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.NoScrollListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;
import com.fenvaza.mill.http.response.model.PlatTypeItem;
import com.fenvaza.mill.ui.BorrowMoneyActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.ui.TitleAdapter;
import com.fenvaza.mill.ui.adapters.NewIouHomeListAdapter;
import com.fenvaza.mill.ui.adapters.TitlesAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** @Description : 我要借钱 */
public class ModuleLoanBook extends BaseModule {

	/**
	 * Created when a platform page for row 0 arrives, so it is null before the first page; the
	 * filter handlers check for that before notifying.
	 */
	private NewIouHomeListAdapter mAdapter;
	private TextView mTvselect, mTvSelectAmount, mTvbg;
	private ImageView mIvSelectAmount, mIvselect;
	private NoScrollListView mPullToListView;
	private LinearLayout mLl_select, mLl_select_amount;
	/**
	 * Backing list of the platform list view; its size is the row offset used for the next page.
	 */
	public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList = new ArrayList<LoanPlantFromsResponse>();
	private View contentView;
	private PopupWindow mPopWindow;
	private GridView gridview;
	private TitleAdapter adapter;
	private TitlesAdapter adapters;
	/**
	 * One flag for both filters: true after a header tap opens the popup, so a tap on either
	 * header while it is true closes the popup instead of switching filters.
	 */
	private boolean show;
	/**
	 * 1 while the amount options fill the popup grid, 2 while the category options do; the grid
	 * click and dismiss listeners read it to pick the list and the arrow.
	 */
	private int tag;
	private String id;
	/**
	 * Category and amount options parsed from the filter response; an item's ischange marks the
	 * option shown as selected.
	 */
	private ArrayList<PlatTypeItem> listidentity = new ArrayList<PlatTypeItem>();
	private ArrayList<PlatTypeItem> listamount = new ArrayList<PlatTypeItem>();

	private int start_row = 0;
	private int page_size = 10;
	/**
	 * change holds the chosen category id, changes and amountId the chosen amount id; each stays
	 * empty until its option is picked.
	 */
	private String change = "";
	private String changes = "";
	private String amountId = "";
	/**
	 * Indexes of the currently marked options in listidentity and listamount, kept so that a new
	 * pick can unmark the old one.
	 */
	private int latestChosenItem;
	private int latestChosenItems;
	// 筛选的城市
	private String filterCity = "";

	public ModuleLoanBook(Context context, String tabTrackValue,
			String moduleTrackValue) {
		super(context, tabTrackValue, moduleTrackValue);
		// Only the filter options are fetched here; the first platform page is requested when they
		// arrive in onDataChanged.
		requestData();
	}

	@Override
	public void requestData() {
		setFilterCity();
		ac.getListFilter(context, getNetworkHelper());
	}

	/**
	 * A city saved in preferences wins over ConstantUtils.city; if both are empty, filterCity
	 * keeps whatever value it had.
	 */
	private void setFilterCity() {
		String selectedCity = SharedPreferencesUtils.getSelectedCity(context,
				context.getApplicationInfo().packageName);
		if (!TextUtils.isEmpty(selectedCity)) {
			filterCity = selectedCity;
		} else if (!TextUtils.isEmpty(ConstantUtils.city)) {
			filterCity = ConstantUtils.city;
		}
	}

	@Override
	protected int getModuleLayoutId() {
		return R.layout.view_module_loan_book;
	}

	@Override
	protected void initView(View v) {
		// Runs once: the flag saved right after the start makes later calls skip the intro screen.
		if (!SharedPreferencesUtils.getMyBorrowMoney(context)) {
			Intent intent = new Intent(context, BorrowMoneyActivity.class);
			((Activity) context).startActivity(intent);
			SharedPreferencesUtils.saveMyBorrowMoney(context);
		}
		prepareView();
		setOnClickListener();
	}

	private void prepareView() {
		mTvselect = (TextView) moduleView.findViewById(R.id.tv_select);
		mTvSelectAmount = (TextView) moduleView
				.findViewById(R.id.tv_select_amount);
		mIvSelectAmount = (ImageView) moduleView
				.findViewById(R.id.iv_select_amount);
		mIvselect = (ImageView) moduleView.findViewById(R.id.iv_select);
		mLl_select = (LinearLayout) moduleView.findViewById(R.id.ll_select_more);
		mLl_select.setOnClickListener(this);
		mLl_select_amount = (LinearLayout) moduleView
				.findViewById(R.id.ll_select_amount);
		mLl_select_amount.setOnClickListener(this);
		mPullToListView = (NoScrollListView) moduleView
				.findViewById(R.id.ll_list);
		// 绑定布局
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.popupwindow, null);
		// 宽度填充父窗体，高度自适应
		mPopWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup is built once and reused by both filters; only the grid's adapter is swapped.
		gridview = (GridView) contentView.findViewById(R.id.gridviews);
		mTvbg = (TextView) contentView.findViewById(R.id.tv_bg);
		// This view sits in the popup content, and tapping it dismisses the popup.
		mTvbg.setVisibility(View.VISIBLE);

	}

	private void setOnClickListener() {
		// 设置全部选择监听,如果已经有拓展就收起
		mTvselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as onClick for the category container, plus an analytics event; the
				// text view takes its own taps, so they do not reach the container.
				DataPointUtils.setUmengBuriedPoint(context, "jq_fl", "我要借钱-选择分类");
				if (show) {
					tag = 2;
					gridview.setAdapter(adapter);
					mPopWindow.dismiss();
					show = false;
					mIvselect.setImageResource(R.drawable.arrows_bottom);
				} else {

					tag = 2;
					gridview.setAdapter(adapter);
					showPopupWindow();
					show = true;
					mIvselect.setImageResource(R.drawable.arrows_top);
				}
			}
		});
		// 设置借款金额选择监听，如果已经有拓展就收起
		mTvSelectAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (show) {
					tag = 1;
					gridview.setAdapter(adapters);
					mPopWindow.dismiss();
					show = false;
					mIvSelectAmount.setImageResource(R.drawable.arrows_bottom);
				} else {
					tag = 1;
					gridview.setAdapter(adapters);
					showPopupWindow();
					show = true;
					mIvSelectAmount.setImageResource(R.drawable.arrows_top);
				}
			}
		});
		// 设置借款平台item的监听
		mPullToListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Two events per tap: one keyed by the platform id, one keyed by the id field and
				// the platform id.
				DataPointUtils.setUmengBuriedPoint(context, "jktj_"
						+ mLoanPlantDataList.get(position).getId(),
						"借款推荐列表 " + mLoanPlantDataList.get(position).getName()
								+ " 友盟埋点：jktj_"
								+ mLoanPlantDataList.get(position).getId());
				DataPointUtils.setUmengBuriedPoint(context, "jktj_" + id + "_"
						+ mLoanPlantDataList.get(position).getId(), "借款推荐列表细分类型 "
						+ mLoanPlantDataList.get(position).getName() + " 友盟埋点：jktj_"
						+ id + "_" + mLoanPlantDataList.get(position).getId());
				onClickBuriedPoint(mLoanPlantDataList.get(position).getId());
				// Platform id "16" is handed to Utility.awakePPD; every other platform opens its
				// link_url through RouterActivity.
				if (mLoanPlantDataList.get(position).getId().equals("16")) {
					Utility.awakePPD(context);

				} else {
					Intent intent = new Intent(context, RouterActivity.class);
					intent.putExtra(RouterActivity.TARGET,
							mLoanPlantDataList.get(position).getLink_url());
					((Activity) context).startActivity(intent);
				}
			}
		});
		// 设置首次进入筛选框中对应的监听
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the option already marked is ignored and leaves the popup open.
				if (tag == 1) {
					// 筛选借款金额
					if (latestChosenItems != position) {
						// Emptying the list at once hides stale rows, and start_row 0 makes the
						// coming response replace the list and rebuild the adapter.
						mLoanPlantDataList.clear();
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						show = false;
						mIvSelectAmount
								.setImageResource(R.drawable.arrows_bottom);
						start_row = 0;
						changes = "" + listamount.get(position).id;
						amountId = "" + listamount.get(position).id;
						// changes is the new amount id and change the current category id, so the
						// other filter stays applied; amount id 3 with category id 5 sends "3" and
						// "5".
						ac.sendRecommandLoanPlatform(context,
								getNetworkHelper(), start_row, page_size,
								changes, change, filterCity);
						mPopWindow.dismiss();
						mTvSelectAmount.setText(listamount.get(position)
								.desc);

						// 对gridview中的item的选中的状态进行改变，将最新的选中与上次选中的状态都改过来
						listamount.get(position).ischange = true;
						listamount.get(latestChosenItems).ischange = false;
						mTvSelectAmount.setText(listamount.get(position)
								.desc);
						latestChosenItems = position;
						DataPointUtils.setUmengBuriedPoint(context,
								"je_" + listamount.get(position).getId(),
								"我要借钱-" + listamount.get(position).desc);
						adapters.notifyDataSetChanged();// 刷新
					}

				} else {
					if (latestChosenItem != position) {
						mLoanPlantDataList.clear();
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						show = false;
						mIvselect.setImageResource(R.drawable.arrows_bottom);
						start_row = 0;
						change = "" + listidentity.get(position).id;
						// A category pick reuses amountId, so the chosen amount stays applied.
						ac.sendRecommandLoanPlatform(context,
								getNetworkHelper(), start_row, page_size,
								amountId, change, filterCity);
						mPopWindow.dismiss();
						mTvselect.setText(listidentity.get(position).desc);

						// 对gridview中的item的选中的状态进行改变，将最新的选中与上次选中的状态都改过来
						listidentity.get(position).ischange = true;
						listidentity.get(latestChosenItem).ischange = false;
						mTvselect.setText(listidentity.get(position).desc);
						latestChosenItem = position;
						DataPointUtils.setUmengBuriedPoint(context,
								"tj_" + listidentity.get(position).getId(),
								"借款推荐-" + listidentity.get(position).desc);
						adapter.notifyDataSetChanged();// 刷新
					}
				}
			}
		});

		// 设置popupwindow以外的地方的监听，将popupwindow消失
		mTvbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();

			}
		});

		// popupwindow消失时候的监听，消失时要将箭头变为向下
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Dismissal can come from a header tap, the background view, an outside touch or
				// Back, so tag (the filter that last filled the grid) decides which arrow is
				// reset.
				if (tag == 1) {
					show = false;
					mIvSelectAmount.setImageResource(R.drawable.arrows_bottom);
				} else {
					show = false;
					mIvselect.setImageResource(R.drawable.arrows_bottom);
				}

			}
		});

	}

	private void showPopupWindow() {
		// 1.如果要想点击外部把popupwindow消失的话，五键盘Focusable就要设置为true，默认为false（不设置的情况）
		mPopWindow.setFocusable(true);
		// 2.设置popupwindow的背景，这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击popupwindow外屏幕其它地方消失
		mPopWindow.setOutsideTouchable(true);
		// 紧挨着此View的下边显示PopupWindow
		mPopWindow.showAsDropDown(mLl_select);
	}

	@Override
	public void onParentPullupToLoadMore(
			ModuleChangeCallBack moduleChangeCallBack) {
		this.moduleChangeCallBack = moduleChangeCallBack;
		// Each pull-up continues after the rows already loaded, keeping the current amount,
		// identity and city filters.
		start_row = mLoanPlantDataList.size();
		// With two full pages loaded, the list holds 20 rows, so start_row is 20; because it is
		// not 0, onDataChanged appends the new page.
		ac.sendRecommandLoanPlatform(context, getNetworkHelper(), start_row,
				page_size, amountId, change, filterCity);
	}

	@Override
	public void onParentPulldownToRefreshModuleSelf(
			ModuleChangeCallBack moduleChangeCallBack) {
		this.moduleChangeCallBack = moduleChangeCallBack;
		start_row = 0;
        // Clearing first makes the city empty when neither source has one, instead of keeping the
        // old value.
        filterCity = "";
        setFilterCity();
		ac.sendRecommandLoanPlatform(context, getNetworkHelper(), start_row,
				page_size, amountId, change, filterCity);
	}

	@Override
	public void onDataChanged(ResponseBean response, String url) {
		// The URL must match exactly, version suffix included; a response for any other URL is
		// ignored.
		if (url.equals("loanPlatform/find_filters.json?ver=2.5.3")) {
			// The first page is requested with no amount or category filter before the options are
			// parsed, using the current start_row.
			ac.sendRecommandLoanPlatform(context, getNetworkHelper(),
					start_row, page_size, "", "", filterCity);
			try {
				String datas = new JSONObject(response.getData())
						.getString("detail");
				JSONObject jdata = new JSONObject(datas);
				String identity = jdata
						.getString("identity");
				String amount = jdata.getString("amount");
				List<PlatTypeItem> list = JSON.parseArray(identity,
						PlatTypeItem.class);
				List<PlatTypeItem> list1 = JSON.parseArray(amount,
						PlatTypeItem.class);
				listidentity.addAll(list);
				listamount.addAll(list1);
				adapter = new TitleAdapter(context, listidentity, 0);
				adapters = new TitlesAdapter(context, listamount, 0);
				// The first option of each list is shown in its header and marked, with its index
				// stored as the latest choice.
				mTvSelectAmount.setText(listamount.get(0).getDesc());

				mTvselect.setText(listidentity.get(0).getDesc());
				listidentity.get(0).ischange = true;
				latestChosenItem = 0;
				listamount.get(0).ischange = true;
				latestChosenItems = 0;
			} catch (JSONException e) {
				e.printStackTrace();

			}

			// Re-marks the category whose id equals the id field; if several match, the last one
			// wins, and with no match the first stays marked.
			for (int i = 0; i < listidentity.size(); i++) {
				if (("" + listidentity.get(i).id).equals(id)) {
					listidentity.get(latestChosenItem).ischange = false;
					listidentity.get(i).ischange = true;
					latestChosenItem = i;
				}
			}
			adapter.notifyDataSetChanged();
			// Same for the amount: with amountId "3" and an option of id 3 at index 2, index 2 is
			// marked and latestChosenItems becomes 2.
			for (int i = 0; i < listamount.size(); i++) {
				if (("" + listamount.get(i).id).equals(amountId)) {
					listamount.get(latestChosenItems).ischange = false;
					listamount.get(i).ischange = true;
					latestChosenItems = i;
				}
			}
			adapters.notifyDataSetChanged();

		} else if (url.equals("loanPlatform/find_platforms_new.json?ver=2.5.3")) {
			try {
                // The parent is told that its refresh or load finished before parsing, so it hears
                // back even when parsing throws.
                if (moduleChangeCallBack != null)
				    moduleChangeCallBack.moduleRefreshCallBack();
				String datas = new JSONObject(response.getData())
						.getString("detail");
				JSONObject jdata = new JSONObject(datas);
				String jsonnew = jdata.getString("list");
				List<LoanPlantFromsResponse> datalist = JSON.parseArray(jsonnew,LoanPlantFromsResponse.class);
				// start_row 0 means a fresh query, so the list is replaced and a new adapter is
				// set; any other offset appends the page.
				if (start_row == 0 ) {
					mLoanPlantDataList.clear();
					mLoanPlantDataList.addAll(datalist);
					mAdapter = new NewIouHomeListAdapter(context,mLoanPlantDataList);
					mPullToListView.setAdapter(mAdapter);
				} else {
					mLoanPlantDataList.addAll(datalist);
				}
				mAdapter.notifyDataSetChanged();
				// Both header texts are overwritten with the identity and amount strings of this
				// response.
				mTvselect.setText(jdata.getString("identity"));
				mTvSelectAmount.setText(jdata.getString("amount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Container taps toggle the popup like the header text listeners; for the category filter
		// this path logs no analytics event.
		if (v.getId() == R.id.ll_select_more) {
			if (show) {
				tag = 2;
				gridview.setAdapter(adapter);
				mPopWindow.dismiss();
				show = false;
				mIvselect.setImageResource(R.drawable.arrows_bottom);
			} else {

				tag = 2;
				gridview.setAdapter(adapter);
				showPopupWindow();
				show = true;
				mIvselect.setImageResource(R.drawable.arrows_top);
			}
		} else if (v.getId() == R.id.ll_select_amount) {
			if (show) {
				tag = 1;
				gridview.setAdapter(adapters);
				mPopWindow.dismiss();
				show = false;
				mIvSelectAmount.setImageResource(R.drawable.arrows_bottom);
			} else {
				tag = 1;
				gridview.setAdapter(adapters);
				showPopupWindow();
				show = true;
				mIvSelectAmount.setImageResource(R.drawable.arrows_top);
			}
		}
	}

}
