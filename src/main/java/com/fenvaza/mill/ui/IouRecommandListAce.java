/*
 * Shows a pageable list of loan platforms filtered by an identity category and an amount category,
 * with both filters picked from one shared popup grid. initData requests the filter lists. When
 * they arrive, onDataChanged sends the first platform request, marks the selected filter entries
 * and refreshes both grid adapters. Each platform response replaces the rows when start_row is 0
 * and appends them otherwise; pull-down resets start_row to 0, pull-up sets it to the loaded row
 * count, and a new grid pick clears the rows and requests from 0. The tag field tells the popup
 * handlers which filter is showing, and show tracks whether the popup is open.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;
import com.fenvaza.mill.http.response.model.PlatTypeItem;
import com.fenvaza.mill.http.response.model.getPartResponse;
import com.fenvaza.mill.ui.adapters.NewIouHomeListAdapter;
import com.fenvaza.mill.ui.adapters.TitlesAdapter;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IouRecommandListAce extends NewBaseActivity {
	/**
	 * Only its size is read, in PartAdapter.getView, where row views are bound only when it is
	 * non-empty.
	 */
	private ArrayList<getPartResponse> mPartList = new ArrayList<getPartResponse>();
	/**
	 * Backs PartAdapter.getCount.
	 */
	private ArrayList<getPartResponse.part> data = new ArrayList<getPartResponse.part>();
	private GridView gridview;
	private PullToRefreshListView mPullToListView;
	private LinearLayout mAceTitle;
	/**
	 * Row offset sent with each platform request; 0 marks a fresh list, so the response replaces
	 * rows instead of appending.
	 */
	private int start_row = 0;
	private int page_size = 10;
	/**
	 * Identity filter id sent with requests; starts as the "id" extra and is replaced by each
	 * identity-grid pick.
	 */
	private String change;
	private String desc;
	/**
	 * Integer form of the "id" extra, passed to both grid adapters; stays 0 when the extra is
	 * empty.
	 */
	private int ids;
	private TitleAdapter adapter;
	private TitlesAdapter adapters;
	private String id;
	private String name;
	//点击事件处理
	private boolean show;
	/**
	 * Amount id from the latest amount-grid pick; set together with amountId, so both hold the
	 * same value.
	 */
	private String changes = "";
	private int Status = 1;
	private boolean shows;
	
	private TextView mTvselect;
	private ImageView mIvselect;
	private LinearLayout mLl_select;
	private TextView mTvSelectAmount;
	private ImageView mIvSelectAmount;
	private LinearLayout mLl_select_amount;

	private NewIouHomeListAdapter mAdapter;
	public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList = new ArrayList<LoanPlantFromsResponse>();
	/**
	 * 1 while the amount grid is in the popup, 2 while the identity grid is; the grid click and
	 * dismiss handlers branch on it.
	 */
	int tag;
	private TextView mTvbg;
	private PopupWindow mPopWindow;
	private View contentView;
	/**
	 * Amount filter id sent with requests; starts empty, may come from the "amountId" extra, and
	 * changes with amount-grid picks.
	 */
	private String amountId = "";
	/**
	 * When non-empty, requests use it in place of the identity filter, and the filter bar is
	 * hidden.
	 */
	private String jumpid;
	/**
	 * Filled from the filter response; each entry's ischange flag marks the selected one for the
	 * grid adapters.
	 */
	private ArrayList<PlatTypeItem> listidentity = new ArrayList<PlatTypeItem>();
	private ArrayList<PlatTypeItem> listamount = new ArrayList<PlatTypeItem>();
	private String filterCity = "";
	private ImageView mIv_arrowleft;
	/**
	 * Index of the flagged entry in listidentity, kept so the next pick can clear its flag;
	 * latestChosenItems does the same for listamount.
	 */
	private int latestChosenItem;
	private int latestChosenItems;
	public static boolean isentermoney = false;

	@Override
	public void onDataChanged(final ResponseBean bean, String url) {
		// The platform request goes out before the filter parse, so the list still loads if
		// parsing throws. A non-empty jumpid takes precedence over the "id" extra.
		if (url.equals("loanPlatform/find_filters.json?ver=2.5.3")) {
            if (!TextUtils.isEmpty(jumpid)) {
			    ac.sendRecommandLoanPlatform(this, getNetworkHelper(),start_row, page_size,
                    amountId,jumpid, filterCity);
            } else {
                ac.sendRecommandLoanPlatform(this, getNetworkHelper(), start_row, page_size,
                        amountId, id, filterCity);
            }

			try {
				// "detail" is read as text and parsed a second time into its own object.
				String datas = new JSONObject(bean.getData()).getString("detail");
				JSONObject dataJson = new JSONObject(datas);
				String identity = dataJson.getString("identity");
				String amount = dataJson.getString("amount");
				List<PlatTypeItem> parseArray = JSON.parseArray(identity, PlatTypeItem.class);
				List<PlatTypeItem> parseArray2 = JSON.parseArray(amount, PlatTypeItem.class);
				listidentity.addAll(parseArray);
				listamount.addAll(parseArray2);
				// Both arrays must be non-empty: get(0) on an empty list throws
				// IndexOutOfBoundsException, which this catch does not handle. Entry 0 of each
				// list is the default selection.
				mTvSelectAmount.setText(listamount.get(0).getDesc());
				mTvselect.setText(listidentity.get(0).getDesc());
				listidentity.get(0).ischange = true;
				latestChosenItem = 0;
				
				listamount.get(0).ischange = true;
				latestChosenItems = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Moves the flag to the entry whose id, as text, equals the "id" extra. Example: id
			// "3" and entries with ids 1 and 3 move the flag from index 0 to 1 and set
			// latestChosenItem to 1. With no match, entry 0 stays selected; with several, the last
			// one wins.
			for (int i = 0; i < listidentity.size(); i++) {
				if (("" + listidentity.get(i).id).equals(id)) {
					listidentity.get(latestChosenItem).ischange = false;
					listidentity.get(i).ischange = true;
					latestChosenItem = i;
				}
			}
			// adapter already exists because initData creates it before sending the filter
			// request.
			adapter.notifyDataSetChanged();

			// Same selection step for the amount list, matched against amountId.
			for (int i = 0; i < listamount.size(); i++) {
				if (("" + listamount.get(i).id).equals(amountId)) {
					listamount.get(latestChosenItems).ischange = false;
					listamount.get(i).ischange = true;
					latestChosenItems = i;
				}
			}
			adapters.notifyDataSetChanged();
		}else if (url.equals("loanPlatform/find_platforms_new.json?ver=2.5.3")) {
			try {
				String data = new JSONObject(bean.getData()).getString("detail");
				JSONObject dataJson = new JSONObject(data);
				// The value is discarded, but a missing "title" still throws JSONException and
				// skips the rest of this block.
				dataJson.getString("title");
				String listData = dataJson.getString("list");
			List<LoanPlantFromsResponse> datalist = JSON.parseArray(listData,LoanPlantFromsResponse.class);
			// A row-0 response builds a new adapter over the list. Appending relies on mAdapter
			// having been built by an earlier row-0 response.
			if (start_row == 0) {
				mLoanPlantDataList.clear();
				mLoanPlantDataList.addAll(datalist);
				mAdapter = new NewIouHomeListAdapter(this,mLoanPlantDataList);
				mPullToListView.setAdapter(mAdapter);
			} else {
				mLoanPlantDataList.addAll(datalist);
				mAdapter.notifyDataSetChanged();
			}
			// Ends the pull indicator after both replacing and appending; the catch below does the
			// same on a parse failure.
			mPullToListView.onRefreshComplete();
			// Labels sent by the server replace whatever the filter texts showed.
			mTvselect.setText(dataJson.getString("identity"));
			mTvSelectAmount.setText(dataJson.getString("amount"));
			}catch (JSONException e) {
				e.printStackTrace();
				mPullToListView.onRefreshComplete();
			}
			} 
	}

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		jumpid = getIntent().getStringExtra("jumpid");
		desc = getIntent().getStringExtra("desc");
		if (TextUtils.isEmpty(jumpid) && TextUtils.isEmpty(desc)) {
			getActionBar().setTitle("贷款大全");
		}else if (!TextUtils.isEmpty(desc)) {
			getActionBar().setTitle(desc);
		}else {
			getActionBar().setTitle("贷款大全");
		}
		setContentView(R.layout.activity_iou_recommand_listview);
		if (!SharedPreferencesUtils.getMyBorrowMoney(this)) {
			Intent intent = new Intent(this, BorrowMoneyActivity.class);
			startActivity(intent);
			SharedPreferencesUtils.saveMyBorrowMoney(this);
		}
		String selectedCity = SharedPreferencesUtils.getSelectedCity(this, getApplicationInfo().packageName);
		if (!TextUtils.isEmpty(selectedCity)) {
			filterCity = selectedCity;
		} else if(!TextUtils.isEmpty(ConstantUtils.city)) {
			filterCity = ConstantUtils.city;
		}
	}
	@Override
	public void initView() {
		id = getIntent().getStringExtra("id");
		change = id;
		if (!TextUtils.isEmpty(id)) {
			 // Integer.parseInt throws NumberFormatException if a non-empty id is not numeric.
			 ids = Integer.parseInt(id);
		}
		
		name = getIntent().getStringExtra("name");
		mTvselect = (TextView) findViewById(R.id.tv_select);
		mTvselect.setText(name);
		mTvSelectAmount = (TextView) findViewById(R.id.tv_select_amount);
		mIvSelectAmount = (ImageView) findViewById(R.id.iv_select_amount);
		mIvselect = (ImageView) findViewById(R.id.iv_select);
		mIv_arrowleft = (ImageView) findViewById(R.id.arrow_left);
		mLl_select = (LinearLayout) findViewById(R.id.ll_select_more);
		mLl_select.setOnClickListener(this);
		mLl_select_amount = (LinearLayout) findViewById(R.id.ll_select_amount);
		mLl_select_amount.setOnClickListener(this);
		mPullToListView = (PullToRefreshListView) findViewById(R.id.ll_list);
		mAceTitle = (LinearLayout) findViewById(R.id.ace_title);
		// With a jumpid the category comes from the caller, so the filter bar is hidden.
		if(!TextUtils.isEmpty(jumpid)){
			mAceTitle.setVisibility(View.GONE);
		}else{
			mAceTitle.setVisibility(View.VISIBLE);
		}
		mPullToListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mPullToListView.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");
		
		// 上拉加载
		ILoadingLayout endLabels = mPullToListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");
		
		mPullToListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// A pull-down restarts at row 0, so the response replaces the list
								// rather than appending.
								start_row = 0;
								if(!TextUtils.isEmpty(jumpid)){
									ac.sendRecommandLoanPlatform(
											IouRecommandListAce.this,
											getNetworkHelper(), start_row, page_size,"",
											jumpid, filterCity);
								}else{
								ac.sendRecommandLoanPlatform(
										IouRecommandListAce.this,
										getNetworkHelper(), start_row, page_size,
										amountId,change, filterCity);
								}
							}
						}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Paging continues after the rows already loaded; a
								// pull-down resets it to 0, which makes the response handler
								// replace the rows rather than append.
								start_row = mLoanPlantDataList.size();
								if(!TextUtils.isEmpty(jumpid)){
									ac.sendRecommandLoanPlatform(
											IouRecommandListAce.this,
											getNetworkHelper(), start_row, page_size,"",
											jumpid, filterCity);
								}else{
									ac.sendRecommandLoanPlatform(
										IouRecommandListAce.this,
										getNetworkHelper(), start_row, page_size,
										amountId,change, filterCity);
								}
							}
						}, 500);
					}

				});
		// amountId is overridden only by a non-empty extra; otherwise it keeps its empty default.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("amountId"))) {
			amountId = getIntent().getStringExtra("amountId");
		}
	}

	@Override
	public void initData() {
		contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow,
				null);
		// 生成一个PopupWindow的对象
		mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gridview = (GridView) contentView.findViewById(R.id.gridviews);

		// Both adapters wrap lists that are still empty. The filter response fills those same list
		// objects, so notifyDataSetChanged is enough to show the entries.
		adapter = new TitleAdapter(this, listidentity, ids);
		adapters = new TitlesAdapter(this, listamount, ids);

		// Same logic as the ll_select_more branch of onClick. The show flag is shared, so with the
		// amount popup open, tapping here swaps in the identity grid and closes the popup instead
		// of switching it.
		mTvselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this, "jq_fl", "我要借钱-选择分类");
				if (show) {
					tag = 2;
					gridview.setAdapter(adapter);
					// 关闭PopupWindow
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
		
		// Same logic as the ll_select_amount branch of onClick, using tag 1 and the amount
		// adapter.
		mTvSelectAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		// Its response reaches onDataChanged, which sends the first platform request.
		ac.getListFilter(this, getNetworkHelper());
		
		mPullToListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int  arg2, long arg3) {
				// 列表带有下拉刷新头部，位置需减一
				int position = arg2 - 1;
				// Logs the tapped platform, and again paired with the "id" extra; a third event is
				// added below when jumpid is set.
				DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this,
						"jktj_" + mLoanPlantDataList.get(position).getId(), "借款推荐列表 "+ mLoanPlantDataList.get(position).getName()+" 友盟埋点：jktj_"+mLoanPlantDataList.get(position).getId());
				DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this,
						"jktj_" + id + "_" + mLoanPlantDataList.get(position).getId(), "借款推荐列表细分类型 "+ mLoanPlantDataList.get(position).getName()+" 友盟埋点：jktj_"+ id + "_" +mLoanPlantDataList.get(position).getId());
				if(!TextUtils.isEmpty(jumpid)){
					DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this,
							"btj_" + mLoanPlantDataList.get(position).getId(), mLoanPlantDataList.get(position).getName()+"添加埋点：btj_" + mLoanPlantDataList.get(position).getId());
				}
				// A platform with id "16" is opened through Utility.awakePPD; any other opens its
				// link_url in WebActivity.
				if (mLoanPlantDataList.get(position).getId().equals("16")) {
					Utility.awakePPD(IouRecommandListAce.this);
				} else {
					Intent intent = new Intent(IouRecommandListAce.this, WebActivity.class);
					intent.putExtra("url", mLoanPlantDataList.get(position).getLink_url());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showPopupWindow() {
		// The grid and background listeners are set again on each open. They read tag at click
		// time, so one handler serves both grids.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//选择金额
				if (tag == 1) {
					// Tapping the entry already selected sends no request and changes no flags;
					// only the event at the end is sent.
					if (latestChosenItems != position){
						// The rows are cleared at once so old platforms vanish while the new
						// request runs. mAdapter is null until the first platform response.
						mLoanPlantDataList.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						 show = false;
						 mIvSelectAmount.setImageResource(R.drawable.arrows_bottom);
						start_row = 0;
						// changes and amountId get the same value, so this request carries the new
						// amount with the current identity filter in change.
						changes = "" + (listamount.get(position)).id;
						amountId = "" + (listamount.get(position)).id;
						ac.sendRecommandLoanPlatform(
								IouRecommandListAce.this, getNetworkHelper(),
								start_row, page_size, changes, change, filterCity);
						mPopWindow.dismiss();
						mTvSelectAmount.setText(listamount.get(position)
								.desc);
						// The new flag is set before the old one is cleared. The positions differ
						// here, so the order does not matter.
						listamount.get(position).ischange = true;
						listamount.get(latestChosenItems).ischange = false;
						mTvSelectAmount.setText(listamount.get(position)
								.desc);
						latestChosenItems = position;
						DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this, "je_"+listamount.get(position).getId(), "我要借钱-"+listamount.get(position).desc);
						adapters.notifyDataSetChanged();
					}
				} else {
					//选择平台类型
					if (latestChosenItem != position) {
						mLoanPlantDataList.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						show = false;
						mIvselect.setImageResource(R.drawable.arrows_bottom);
						start_row = 0;
						// An identity pick replaces change; later pulls and amount picks then send
						// this new identity.
						change = "" + (listidentity.get(position)).id;
						ac.sendRecommandLoanPlatform(
								IouRecommandListAce.this, getNetworkHelper(),
								start_row, page_size, amountId, change, filterCity);
						
						mPopWindow.dismiss();
						mTvselect.setText(listidentity.get(position)
								.desc);
						listidentity.get(position).ischange = true;
						listidentity.get(latestChosenItem).ischange = false;
						mTvselect.setText(listidentity.get(position)
								.desc);
						latestChosenItem = position;
						DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this, "tj_"+listidentity.get(position).getId(), "借款推荐-"+listidentity.get(position).desc);
						adapter.notifyDataSetChanged();
					}

				}
				// Sent on every grid tap, including a re-tap of the current entry, with the labels
				// as they now read.
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("platform_type",mTvselect.getText().toString());
				map.put("amount_type",mTvSelectAmount.getText().toString());
				DataPointUtils.addSensorsData("iou_platform_type_and_amount_type",map);
			}
		});

		// A tap on the background strip hides the strip and closes the popup.
		mTvbg = (TextView) contentView.findViewById(R.id.tv_bg);
		mTvbg.setVisibility(View.VISIBLE);
		mTvbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvbg.setVisibility(View.GONE);
				mPopWindow.dismiss();
			}
		});

		// Runs for every dismissal, including outside taps, so show and the arrow of the filter
		// named by tag stay in step with the popup.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (tag == 1) {
					show = false;
					mIvSelectAmount.setImageResource(R.drawable.arrows_bottom);
				} else {
					show = false;
					mIvselect.setImageResource(R.drawable.arrows_bottom);
				}
			}
		});
		// Focusable, a background and outside-touchable together let taps outside the popup close
		// it.
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		mPopWindow.setOutsideTouchable(true);
		// Both filter grids drop below the identity filter bar.
		mPopWindow.showAsDropDown(mLl_select);
	}

	/**
	 * Row count comes from data, while each row's content comes from listidentity at the same
	 * position, so listidentity needs at least data.size() entries. Tapping a row logs an event
	 * and opens RecommandPlatForm with that entry's id and title.
	 */
	public class PartAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public Context context;

		public PartAdapter(Context mContext) {
			super();
			context = mContext;
			inflater = LayoutInflater.from(context);
		}

		public void setData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a list element.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.iou_recommand_item,
						null);
				// Views are found and the holder is attached only when mPartList is non-empty.
				// Otherwise holder fields stay null, and recycled rows have no tag.
				if (mPartList.size() != 0) {
					holder.rlRecommandItem = (RelativeLayout) convertView
							.findViewById(R.id.rl_recommand_item);
					holder.tvPartName = (TextView) convertView
							.findViewById(R.id.tv_part_name);
					holder.mIconPart = (ImageView) convertView
							.findViewById(R.id.icon_part);
					holder.line = (View) convertView
							.findViewById(R.id.line);
					convertView.setTag(holder);
				}
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The divider line shows only when the entry's index reads as "1".
			if((""+listidentity.get(position).getIndex()).equals("1")){
				holder.line.setVisibility(View.VISIBLE);
			}else{
				holder.line.setVisibility(View.GONE);
			}
			Glide.with(IouRecommandListAce.this)
					.load(listidentity.get(position).getLogo_url())
					.placeholder(R.drawable.ic_1_0_bangding_morenyinhangka)
					.into(holder.mIconPart);
			holder.tvPartName.setText(listidentity.get(position).getDesc());
			holder.rlRecommandItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this,"tj_"+listidentity.get(position).getId(),listidentity.get(position).getDesc()
							+ "添加埋点：tj_" + listidentity.get(position).getId());
					Intent intent = new Intent(IouRecommandListAce.this,
							RecommandPlatForm.class);
					intent.putExtra("id", listidentity.get(position).getId());
					intent.putExtra("name", listidentity.get(position)
							.getTitle());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public RelativeLayout rlRecommandItem;
		public TextView tvPartName;
		public ImageView mIconPart;
		public View line;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Redraws the platform list and ends the pull indicator; mAdapter must have been built by a
	 * row-0 response.
	 */
	public void fileData() {
		mAdapter.notifyDataSetChanged();
		mPullToListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_select_more) {
			DataPointUtils.setUmengBuriedPoint(IouRecommandListAce.this, "jq_fl", "我要借钱-选择分类");
			if (show) {
				tag = 2;
				gridview.setAdapter(adapter);
				// 关闭PopupWindow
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
