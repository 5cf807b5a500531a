/*
 * Builds the home screen: a pull-to-refresh scroll view holding a banner carousel, a marquee of
 * success records, a grid of loan-amount filters, a paged list of loan platforms fetched from the
 * network, and a list of platform guides read from an asset file. Views are bound in initTop,
 * listeners are attached in initView, and the first list page is requested in initData. Responses
 * arrive in onDataChanged, which picks a branch by comparing the request URL. Paging is tracked by
 * start_row: pull-down resets it to 0 and pull-up advances it by page_size. Static content is
 * cached in shared preferences, rendered from that cache on each resume, and rendered again after
 * a fresh response saves it.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ADInfo;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.bean.WayFriendBean;
import com.fenvaza.mill.bean.common.LoanAmountFilterBean;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;
import com.fenvaza.mill.http.response.model.UserLoanNotice;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.MainPlatform;
import com.fenvaza.mill.ui.adapters.NewIouHomeListAdapter;
import com.fenvaza.mill.ui.adapters.common.LoanAmountFilterAdapter;
import com.fenvaza.mill.utils.BuriedPointUtils;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.FileUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ImageCycleView;
import com.fenvaza.mill.view.MarqueeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版首页界面
 */
public class Home_1_0_0_Activity extends NewBaseActivity {

    /**
     * Shows the guide entries parsed from the platforms.json asset, not the paged network list.
     */
    private RecyclerView mRecyclerPlatform;

    private List<MainPlatform> mainPlatformList;

    /**
     * Outer pull-to-refresh container; both pull directions are enabled and drive the paging in
     * initView.
     */
    private PullToRefreshScrollView mPtHome;
    private ImageCycleView mAdView;//广告滚动栏

	/**假数据-头部列表数据*/
	private List<WayFriendBean> mList;

	/**
	 * Created only when a first page (start_row 0) arrives; later pages append to
	 * mLoanPlantDataList and notify this same adapter.
	 */
	private NewIouHomeListAdapter mAdapter;
	
	/** 借贷信息 */
	private NoScrollListView mPullRefreshListView;
	private LinearLayout mRecommand;
	private LinearLayout mStrategy;
	private LinearLayout mNoticeBorad;
	
	private GridView mGvLoanAmountFilter;//借款区间
	private LinearLayout llLoanAmountFilter;
	private TextView mTvOnlineCount;//在线人数
	
	/**
	 * The two shortcut entries below have no data of their own; their click handlers open fixed
	 * screens.
	 */
	private LinearLayout llLoanMass;//贷款大全
	private LinearLayout llWealthCalc;//身价计算
	/**
	 * Hidden until the scroll offset passes the banner height; see the scroll listener in
	 * initView.
	 */
	private TextView txtBar;

    /**
     * Copied from ConstantUtils.city in initData; an empty or null value sends an empty city to
     * the list request.
     */
    private String city;

	/**
	 * Row offset of the next list request; 0 marks a first page, which replaces the list instead
	 * of appending to it.
	 */
	private int start_row = 0;
	/**
	 * Rows per page; pull-up adds this to start_row, so the third page starts at row 20.
	 */
	private int page_size = 10;
	
	/** 广告弹窗 */
	private PopupWindow picAdverPopwindow;
	/**
	 * Bound to filterBeanList in initTop; installLoanAmountFilters refills that same list and
	 * notifies this adapter.
	 */
	private LoanAmountFilterAdapter adapter;
	
	private BuriedPointUtils	buriedPoint;
	/**
	 * Binds every view and sets up the pull labels, filter grid and guide list; initView uses
	 * mPtHome and mAdView without null checks, so this has to run first.
	 */
	@Override
	public void initTop() {
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_1_0_0_);
		
		DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this,"sy","APP首页");
        mRecyclerPlatform = (RecyclerView) findViewById(R.id.recycler_platform);
		/** 借贷信息 */
		mPullRefreshListView = (NoScrollListView) findViewById(R.id.ll_home_iou_refreshListView);

		mRecommand = (LinearLayout) findViewById(R.id.rl_recommand);
	    mStrategy = (LinearLayout) findViewById(R.id.rl_strategy);
	    mNoticeBorad = (LinearLayout) findViewById(R.id.rl_notice_borad);
		//滚动栏
        marqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        //设置刷新
        mPtHome = (PullToRefreshScrollView) findViewById(R.id.ptsv_home);
        //设置刷新模式
        mPtHome.setMode(PullToRefreshBase.Mode.BOTH);
        //设置上下拉刷新样式
        ILoadingLayout startLabels = mPtHome.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 松开时
        ILoadingLayout endLabels = mPtHome.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 松开时

		mGvLoanAmountFilter = (GridView) findViewById(R.id.gv_loan_amount_filter);
		// A transparent selector keeps the grid from drawing its default highlight on pressed
		// cells.
		mGvLoanAmountFilter.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter keeps a reference to filterBeanList, which is already non-null here because
		// field initializers run during construction, before any lifecycle callback.
		adapter = new LoanAmountFilterAdapter(this, filterBeanList);
		mGvLoanAmountFilter.setAdapter(adapter);
		
		llLoanAmountFilter = (LinearLayout) findViewById(R.id.ll_loan_amount_filter);
		mTvOnlineCount = (TextView) findViewById(R.id.tv_online_count);
		
		llLoanMass = (LinearLayout) findViewById(R.id.ll_loan_mass);
		llWealthCalc = (LinearLayout) findViewById(R.id.ll_wealth_calc);
		
		txtBar = (TextView) findViewById(R.id.txt_home_bar);

        // The guide list comes from a bundled asset, so it is filled once here and is not touched
        // by refresh or paging.
        mainPlatformList = JSON.parseArray(FileUtils.getAssetsString(this, "platforms.json"),MainPlatform.class);
        mRecyclerPlatform.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerPlatform.setAdapter(new PlatformAdapter());
	}

    private MarqueeView marqueeView;
    List<String> info = new ArrayList<String>();
    private ArrayList<UserLoanNotice>	Notice			= new ArrayList<UserLoanNotice>();
	@Override
	public void initView() {
		buriedPoint = new BuriedPointUtils(this,this);
		mAdView = (ImageCycleView) findViewById(R.id.ll_ad);
		
		// 刷新
        mPtHome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Pull-down starts again from row 0, so the response handler clears the list and
				// builds a new adapter.
				start_row = 0;
				if (!TextUtils.isEmpty(city)) {
					ac.sendLoanPlatform(Home_1_0_0_Activity.this, getNetworkHelper(),start_row,page_size, "0", "", city);
				} else {
					ac.sendLoanPlatform(Home_1_0_0_Activity.this, getNetworkHelper(),start_row,page_size, "0", "", "");
				}
			}
            
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// Pull-up moves the offset forward before the request; if the response fails, the
				// catch in onDataChanged moves it back.
				start_row += page_size;
				if (!TextUtils.isEmpty(city)) {
					ac.sendLoanPlatform(Home_1_0_0_Activity.this, getNetworkHelper(),start_row,page_size, "0", "", city);
				} else {
					ac.sendLoanPlatform(Home_1_0_0_Activity.this, getNetworkHelper(),start_row,page_size, "0", "", "");
				}
			}

        });
        
        //滑动监听（标题栏随滑动而显示和消失）
        mPtHome.setOnSscrollListener(new PullToRefreshScrollView.OnSscrollListener() {
            @Override
            public void onSScroll(int l) {
                // Compares against the height set by setView: with a 432 px banner, an offset of
                // 433 shows the bar and 432 hides it.
                if (l > mAdView.getLayoutParams().height) {
                	txtBar.setVisibility(View.VISIBLE);
                } else {
                	txtBar.setVisibility(View.GONE);
                }
            }
        });

		// Click handlers go on first, then the banner is sized to the screen width.
		setOnClickListView();
		
		setView();

	}

	/**
	 * 根据屏幕宽度直接设置广告栏大小
	 */
	private void setView() {
		//得到控件的布局参数对象
		ViewGroup.LayoutParams  para = mAdView.getLayoutParams();
		// The banner fills the screen width and takes a 5:2 width-to-height ratio.
		para.width = DensityUtils.getDisplayWidth(this);
		// The int cast happens before the doubling: a 1080 px width gives 216 * 2 = 432, and 1081
		// px also gives 432, because 216.2 is truncated to 216.
		para.height = (int) (DensityUtils.getDisplayWidth(this)/5f)*2;
		//将设置好的布局参数给控件
		mAdView.setLayoutParams(para);
	}

	@Override
	public void initData() {

		// The two entries pair a drawable with a label; nothing in this class reads mList after
		// building it.
		mList = new ArrayList<WayFriendBean>();
		mList.add(new WayFriendBean(R.drawable.ic_1_1_2_shouye_zhuti_liaotian,
				"聊天列表", ""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_xuqiu,
				"借款请求", ""));
		
		city = ConstantUtils.city;
		// Sends the stored city only when it is non-empty; otherwise the same first-page request
		// goes out with an empty city.
		if (!"".equals(city) && null != city) {
			ac.sendLoanPlatform(this, getNetworkHelper(),start_row,page_size, "0", "", city);
		} else {
			ac.sendLoanPlatform(this, getNetworkHelper(),start_row,page_size, "0", "", "");
		}

	}

	/**
	 * 设置监听事件
	 */
	private void setOnClickListView() {
		/**
		 * ListView的item点击监听事件
		 */
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The platform id string is parsed to an Integer only to build the analytics key,
				// for example sy_16, so a non-numeric id throws here before any navigation.
				Integer platformId = Integer
						.valueOf(mLoanPlantDataList.get(position).getId());
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this,
						"sy_" + platformId, mLoanPlantDataList
								.get(position).getName()
								+ "添加埋点：sy_" + platformId);
				
				// Link type 1 opens the platform URL in WebActivity, and type 2 with id 16 goes to
				// Utility.awakePPD; any other type or id does nothing beyond the analytics event.
				if (mLoanPlantDataList.get(position).getLink_type() == 1) {
					// webview
					Intent intent = new Intent(Home_1_0_0_Activity.this,
							WebActivity.class);
					intent.putExtra("url", mLoanPlantDataList.get(position).getLink_url());
					startActivity(intent);
				} else if (mLoanPlantDataList.get(position).getLink_type() == 2) {
					// app 唤起
					if (mLoanPlantDataList.get(position).getId().equals("16")) {
						Utility.awakePPD(Home_1_0_0_Activity.this);
					
					}
				}
			}
		});

		/**
		 * 条目-帮你推荐监听事件
		 */
		mRecommand.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this,"sy_bntj","首页-帮你推荐");
				Intent intent = new Intent(Home_1_0_0_Activity.this,HelpRecommendActivity.class);
				startActivity(intent);
			}
		});

		/**
		 * 条目-攻略指导监听事件
		 */
		mStrategy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this,"sy_zd","首页-攻略指导");
				Intent intent = new Intent(Home_1_0_0_Activity.this,WebActivity.class);
				intent.putExtra("url", URLs.getIpHost()+"h5/iou/home/loanGuide.html");
				startActivity(intent);
			}
		});

		/**
		 * 点击贷款额度
		 */
		mGvLoanAmountFilter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against taps before any filters have been loaded; the amount and identity
				// ids are passed as strings.
				if(!filterBeanList.isEmpty()){
					Intent intent = new Intent(Home_1_0_0_Activity.this,IouRecommandListAce.class);
					intent.putExtra("amountId", String.valueOf(filterBeanList.get(position).getAmount_id()));
					intent.putExtra("id", String.valueOf(filterBeanList.get(position).getIdentity_id()));
					startActivity(intent);				
					//友盟
					DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this, ("syje_" + filterBeanList.get(position).getAmount_id()), "首页-点击贷款区间筛选按钮");
				}
			}
		});
		
		/**
		 * 贷款大全
		 */
		llLoanMass.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this, "sy_jq", "首页-贷款大全");
				Intent intent = new Intent(Home_1_0_0_Activity.this,IouRecommandListAc.class);
				startActivity(intent);				
			}
		});

		/**
		 * 身价计算
		 */
		llWealthCalc.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this, "sy_cyc", "首页-身价计算");
				Intent intent = new Intent(Home_1_0_0_Activity.this,WebActivity.class);
				intent.putExtra("url", URLs.getIpHost()+URLs.TestToLoan);
				startActivity(intent);	
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The carousel runs only while the screen is visible; onPause calls pushImageCycle to
		// match.
		mAdView.startImageCycle();
		// home界面恢复的时候重新请求/sys/get_static_contents.json接口
		if (SharedPreferencesUtils.checkCouldIndexDailyRequest(this)) {
			ac.sendGetStaticContentRequest(getNetworkHelper(), this);
		}
		
		// Renders the cached content at once, so the screen is filled before any new response
		// arrives; onDataChanged calls the same methods again after saving fresh data.
		installIndexBanners();
		
		try {
			// A daily-activity entry without pic_url or target_url throws JSONException; here it
			// is only printed, so the remaining sections still load.
			showDailyActivity();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		installSuccessRecords();
		
		installLoanAmountFilters();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with startImageCycle in onResume.
		mAdView.pushImageCycle();
	}

	/**
	 * Binds the asset-loaded guide entries; each row shows the logo, the date and the title
	 * wrapped in brackets followed by a fixed guide suffix.
	 */
	private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> {

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlatformViewHolder(getLayoutInflater().inflate(R.layout.item_main_platform, parent, false));
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {
            final MainPlatform platform = mainPlatformList.get(position);
            // Glide ties the image load to this activity's lifecycle.
            Glide.with(Home_1_0_0_Activity.this).load(platform.logo).into(holder.imageIcon);
            holder.txtDate.setText(platform.date);
            holder.txtTitle.setText("【"+platform.title+"】贷款攻略");
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                    // The detail page is picked by appending the entry's id as the lp_id query
                    // parameter to a fixed H5 path on the current host.
                    String url = URLs.getIpHost()+"h5/iou/cooperatePlatform/vest51Detail.html?lp_id="+platform.id;
                    Intent intent = new Intent(Home_1_0_0_Activity.this,WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the asset failed to parse into a list, so the recycler shows nothing
            // instead of throwing.
            return mainPlatformList == null ? 0 : mainPlatformList.size();
        }
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById on scroll.
     */
    private class PlatformViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout rlAll;
        public ImageView imageIcon;
        public TextView txtTitle;
        public TextView txtDate;

        public PlatformViewHolder(View itemView) {
            super(itemView);
            // The inflated row root is cast directly, so the root element of item_main_platform
            // has to be a RelativeLayout.
            rlAll = (RelativeLayout) itemView;
            imageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
        }
    }

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 以下是数据请求
	 */
	public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList = new ArrayList<LoanPlantFromsResponse>();
	/**
	 * Handles every network response for this screen, choosing a branch by exact URL string; any
	 * other URL falls through with no effect.
	 */
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		// Set only after the page has been merged into the list, so the catch knows whether to
		// undo the offset advance.
		boolean pageAdded = false;
		try {
			// Every branch below is wrapped by the catch at the end: a malformed payload, a
			// missing key, or a null from parseArray ends in the generic error toast. Any steps
			// not yet run are skipped; for the list request the catch ends the refresh and, if
			// the page was not added, steps the offset back.
			if (urls.equals("loanPlatform/find_platforms_new.json?ver=2.5.3")) {
				// 获取列表信息
				ac.dismissProgess();
				// The payload nests the list inside detail; getString returns detail as text, so
				// it is parsed again before list is read.
				JSONObject jsonObject = new JSONObject(response.getData());
				String list = jsonObject.getString("detail");
				jsonObject = new JSONObject(list);
				String array = jsonObject.getString("list");
				ArrayList<LoanPlantFromsResponse> datalist;

				datalist = (ArrayList<LoanPlantFromsResponse>) JSON.parseArray(array, LoanPlantFromsResponse.class);

				// Offset 0 replaces the list and builds a new adapter; any other offset appends,
				// which relies on mAdapter from an earlier first page.
				if (start_row == 0) {
					mLoanPlantDataList.clear();
					mLoanPlantDataList.addAll(datalist);
					mAdapter = new NewIouHomeListAdapter(this, mLoanPlantDataList);
					mPullRefreshListView.setAdapter(mAdapter);
				} else {
					 mLoanPlantDataList.addAll(datalist);
					 mAdapter.notifyDataSetChanged();
				}
				// Ends the pull animation for either direction once the page is merged.
				mPtHome.onRefreshComplete();
				pageAdded = true;
				
				// 设置在线人数
		        mTvOnlineCount.setVisibility(View.VISIBLE);
		        // Reads person_online from the detail object, since jsonObject was reassigned
		        // above; a missing key throws after the page is added, so the toast shows but the
		        // offset is kept.
		        mTvOnlineCount.setText("在线人数: "+jsonObject.getInt("person_online"));
		        
			} else if ("sys/get_static_contents.json?ver=2.5.3".equals(urls)) {
				/** 轮播图、今日活动、当日成功放款到账信息、借款区间 */
				ac.dismissProgess();
				String data = new JSONObject(response.getData()).getString("detail");
				JSONObject staticData = new JSONObject(data);
				String banners = null;
				// Each section is saved and re-rendered only when present and non-empty; a missing
				// section leaves the cached copy from an earlier response in place.
				if(staticData.has("banners") && !TextUtils.isEmpty(staticData.getString("banners"))){
					banners = staticData.getString("banners");
					SharedPreferencesUtils.saveSquareListBannerJsonString(Home_1_0_0_Activity.this, banners);
					
					installIndexBanners();
				}

				if(staticData.has("daily_activity") && !TextUtils.isEmpty(staticData.getString("daily_activity"))){
					String dailyJson = staticData.getString("daily_activity");
					SharedPreferencesUtils.saveDailyActivityJsonString(Home_1_0_0_Activity.this, dailyJson);
					
					showDailyActivity();
				}
				
				if(staticData.has("success_records") && !TextUtils.isEmpty(staticData.getString("success_records"))){
					String succ = staticData.getString("success_records");
					SharedPreferencesUtils.saveIndexSuccJsonString(Home_1_0_0_Activity.this, succ);
					
					installSuccessRecords();
				}
				
				if(staticData.has("loan_amount") && !TextUtils.isEmpty(staticData.getString("loan_amount"))){
					String loanAmountFilter = staticData.getString("loan_amount");
					SharedPreferencesUtils.addLoanAmountFilterJsonString(Home_1_0_0_Activity.this, loanAmountFilter);
					
					installLoanAmountFilters();
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(Home_1_0_0_Activity.this,getString(R.string.error), false, 0);
			if ("loanPlatform/find_platforms_new.json?ver=2.5.3".equals(urls)) {
				// Undoes the pull-up advance only when the page was not merged: after a failed
				// pull-up from 0, start_row goes 10 back to 0, so the next pull-up asks for the
				// same rows again.
				if (!pageAdded && start_row > 0) {
					start_row -= page_size;
				}
				mPtHome.onRefreshComplete();
			}
		}
	}
	
	/**
	 * 加载Pop-window图片
	 * 
	 * @param picUrl
	 * @param targetUrl
	 */
	private void showActivityPopWindow(final String picUrl, final String targetUrl) { 		
		// The popup is built only after Glide delivers the bitmap, while both click listeners are
		// attached at once; that is why they check picAdverPopwindow for null before dismissing
		// it.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 		
		final View picAdverView = inflater.inflate(R.layout.activity_pic_adver, null); 		

		final ImageView mIvActivityPic = (ImageView) picAdverView.findViewById(R.id.iv_activity_pic);		
		ImageView mIvClosePicAdver = (ImageView) picAdverView.findViewById(R.id.iv_close_pic_adver);
		
		Glide.with(this).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource,	GlideAnimation<? super Bitmap> glideAnimation) {
				// The image view is resized before the bitmap is set and the popup shown, so the
				// picture opens at its final size.
				calcImageViewSize(picUrl, mIvActivityPic, resource);
				
				mIvActivityPic.setImageBitmap(resource);
				
				// Each call creates a new full-screen popup and overwrites the field, so the close
				// handlers dismiss only the latest one.
				picAdverPopwindow = new PopupWindow(picAdverView, ViewGroup.LayoutParams.MATCH_PARENT  , ViewGroup.LayoutParams.MATCH_PARENT);
				picAdverPopwindow.setFocusable(true);// 使弹窗可获得焦点
				picAdverPopwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画效果
				// mAdView serves only as the window anchor; with CENTER gravity and zero offsets
				// the popup sits in the middle of the screen.
				picAdverPopwindow.showAtLocation(mAdView, Gravity.CENTER, 0, 0);
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this, "hd_tc", "弹出活动图片");
			}
		});

		mIvActivityPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this, "hd_tz", "点击活动图片");
				Intent intent = new Intent(Home_1_0_0_Activity.this,WebActivity.class);
				intent.putExtra("url", targetUrl);
				startActivity(intent);
				// Opens the target page first and then closes the popup, if it has been created.
				if (picAdverPopwindow != null) {
					picAdverPopwindow.dismiss();
				}
			}
		});

		mIvClosePicAdver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataPointUtils.setUmengBuriedPoint(Home_1_0_0_Activity.this, "hd_gb", "关闭活动图片");
				if (picAdverPopwindow != null) {
					picAdverPopwindow.dismiss();
				}

			}
		});

	}
	
	/**
	 * 按屏幕宽度和图片宽高比计算图片大小
	 * 
	 * @param picUrl
	 * @param mIvActivityPic
	 * @param mBitmap
	 */
	private void calcImageViewSize(final String picUrl,
			final ImageView mIvActivityPic, Bitmap mBitmap) {

		// Leaves a 40 dp margin on each side and keeps the bitmap's aspect ratio.
		int screenWidth = DensityUtils.getDisplayWidth(this);
		int gapWidth = (int) DensityUtils.dip2px(this, 40);
		
		// For example, a 1080 px screen with dip2px(40) returning 120 gives a width of 1080 - 240
		// = 840.
		int picWidth = screenWidth - gapWidth * 2;
		if (mBitmap != null) {
			int height = mBitmap.getHeight();
			int width = mBitmap.getWidth();
			// The height-to-width ratio is worked out in floating point; an 800 x 600 bitmap gives
			// 1.333, so the 840 px width becomes a height of 1120 after truncation.
			Float count = Float.valueOf(height) / Float.valueOf(width);

			Float heightFloat = Float.valueOf(picWidth) * count;
			
			ViewGroup.LayoutParams para = mIvActivityPic.getLayoutParams();
			para.width = picWidth;
			para.height = heightFloat.intValue();
			mIvActivityPic.setLayoutParams(para);
			
		}

	}
	
	/**
	 * Banner taps open WebActivity only when the banner has a non-empty target URL; banners
	 * without one only display.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener =
			new ImageCycleView.ImageCycleViewListener(){

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			
			if (!TextUtils.isEmpty(info.getTarget_url())) {
				Intent intent = new Intent(Home_1_0_0_Activity.this,WebActivity.class);
				DataPointUtils.setUmengBuriedPoint(ac, "banner_"+info.getId(),("banner_"+info.getId()+"点击埋点"));
				intent.putExtra("url", info.getTarget_url());
				startActivity(intent);
            }
		}

		/**
		 * 广告加载
		 * 
		 * @param imageURL
		 * @param imageView
		 */
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Banner images go through the shared ImageLoader with the banner options from
			// UIUtils, while the popup and guide rows use Glide.
			ImageLoader.getInstance().displayImage(imageURL, imageView,UIUtils.option_banner);
		}
	};
	
	/**
	 * 安装当前轮播图
	 */
	private void installIndexBanners() {
		// Falls back to the static banner drawable when nothing is cached or the cached array is
		// empty.
		String bannerListJsonString = SharedPreferencesUtils.getSquareListBannerJsonString(this);
		if (!TextUtils.isEmpty(bannerListJsonString)) {
			ArrayList<ADInfo> bannersResponseList = (ArrayList<ADInfo>) JSON.parseArray(bannerListJsonString, ADInfo.class);
        	
        	if(bannersResponseList.size() != 0){
        		//轮播图加载
                mAdView.setImageResources(bannersResponseList,mAdCycleViewListener);
        	} else{
        		mAdView.setBackgroundResource(R.drawable.banner);
        	}
		} else {
			mAdView.setBackgroundResource(R.drawable.banner);
		}
	}
	
	/**
	 * 显示每日活动
	 * @throws JSONException 
	 */
	private void showDailyActivity() throws JSONException {
		// 判断用户是否登陆
		if (Utility.getAccount(this) != null) {
			// Three gates: a logged-in account, the daily check in preferences, and a non-empty
			// cached activity JSON.
			if (SharedPreferencesUtils.checkCouldShowDailyActivity(this)) {
				if(!TextUtils.isEmpty(SharedPreferencesUtils.getDailyActivityJsonString(this))){
					JSONObject dailyActivity = new JSONObject(SharedPreferencesUtils.getDailyActivityJsonString(this));
					String pic_url = dailyActivity.getString("pic_url");
					String target_url = dailyActivity.getString("target_url");
					
					showActivityPopWindow(pic_url,target_url);
				}
			}
		}
	}

	
	/**
	 * Rebuilds the marquee from the cached success records; when the cache is empty, the marquee
	 * keeps whatever it showed before.
	 */
	private void installSuccessRecords() {
		String successRecordsId = SharedPreferencesUtils.getIndexSuccJsonString(this);
		if(!TextUtils.isEmpty(successRecordsId)){
			Notice = (ArrayList<UserLoanNotice>) JSON.parseArray(successRecordsId, UserLoanNotice.class);
			// Cleared before refilling so repeated resumes do not duplicate lines.
			info.clear();
		       for (int i = 0; i < Notice.size(); i++) {
		    	   // Each line is an HTML fragment with the phone and amount in grey and the
		    	   // platform name in red, for the marquee to render.
		    	   info.add("<font color=\"#999999\">"+Notice.get(i).getPhone()+"在</font><font color='red'>"+Notice.get(i).getPlatform()+"</font><font color='#999999'>成功借款"+Notice.get(i).getAmount()+"元</font>");
		       }
		      marqueeView.startWithList(info);
		}
	}
	
	
	/**
	 * The same list instance that the filter adapter holds; it is refilled in place and never
	 * reassigned, or the adapter would keep the old list.
	 */
	private List<LoanAmountFilterBean> filterBeanList = new ArrayList<LoanAmountFilterBean>();
	private void installLoanAmountFilters() {
		// Shows the filter row only when cached filter data exists and hides it otherwise.
		if(!TextUtils.isEmpty(SharedPreferencesUtils.getLoanAmountFilterJsonString(this))){
			llLoanAmountFilter.setVisibility(View.VISIBLE);
			filterBeanList.clear();
			// Refills the shared list in place, then notifies the adapter so the grid redraws with
			// the new entries.
			filterBeanList.addAll((JSON.parseArray(SharedPreferencesUtils.getLoanAmountFilterJsonString(this), LoanAmountFilterBean.class)));
			adapter.notifyDataSetChanged();
		} else {
			llLoanAmountFilter.setVisibility(View.GONE);
		}
	}
}
