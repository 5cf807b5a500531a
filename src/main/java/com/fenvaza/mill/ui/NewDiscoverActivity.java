/*
 * Builds the discover tab screen: a static map preview of nearby IOU posters, shortcut tiles
 * (sign-in, game center, calculator, publish) and a recommendation list below a pull-to-refresh
 * scroll view. Views are bound in initTop, listeners and the first camera position are set in
 * initView, and initData sends the nearby request. A nearby response redraws the map markers and
 * then asks for recommendations, whose response refills the list. The map location comes from live
 * coordinates in ConstantUtils, then from the JSON saved in preferences, then from
 * MAP_DEFAULT_LOC. The MapView lifecycle is forwarded from each activity callback.
 */
package com.fenvaza.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.DiscoverRecommendResponse;
import com.fenvaza.mill.http.response.model.iou.MapIouResponse;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.service.GaodeLocationService;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapActivity;
import com.fenvaza.mill.ui.adapters.NewDiscoverRecomListAdapter;
import com.fenvaza.mill.ui.enums.iou.SquareMapFilterTypeEnum;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.common.GaodeLocationUtils;
import com.fenvaza.mill.view.CircularImage;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现tab，选项卡页面
 */
public class NewDiscoverActivity extends NewBaseActivity implements AMap.OnMapClickListener, AMap.OnMarkerClickListener {
	
	/**
	 * Banner shown by onResume when the location status is neither 1 nor 0; it is hidden again by
	 * onResume or by the location-success receiver.
	 */
	private LinearLayout mTopLocHint;
	private TextView mTvLocHint;
	private TextView mBtnOffLocHint;
	/**
	 * Refresh is pull-down only; a pull resends the nearby request, and onRefreshComplete is
	 * called when the nearby response is handled.
	 */
	private PullToRefreshScrollView mPtDiscover;
	private LinearLayout mLlSampleMapZone;		//简易地图区域
	private MapView mSampleMap;
    /**
     * Taken from mSampleMap once in initTop; setUpMap and every marker and camera call go through
     * this instance.
     */
    private AMap aMap;
	
    private LinearLayout mLlSignIn;				//签到
    private TextView mTvSign;
	
    private RelativeLayout mRlGameCenter;
    private RelativeLayout mRlCalculator;
	
	private LinearLayout mLlRecommendTitle;
    private ListView mDiscoverRecommandList;
	
	private NewDiscoverRecomListAdapter mAdapter;
    /**
     * The adapter is given this list instance, so updates clear and refill it in place and then
     * notify; reassigning the field would detach it from the adapter.
     */
    private List<DiscoverRecommendResponse> mRecommendList = new ArrayList<>();		//发现推荐列表
    /**
     * Replaced by each nearby response; the image callbacks in geneNewMarker look items up in
     * whatever list the field holds when they run.
     */
    private List<MapIouResponse> mapIouList;

	private BadgeView signBadgeView;

	private GaodeMapLocBroadcastReceiver receiver;
	private RelativeLayout mRlToPublishIou;
	private TextView mTvDiscoverLoanHint;
	/**
	 * Set only in initView, and only when there is no live location and the saved JSON has both
	 * "lat" and "lng"; later fallbacks check these keys again before use.
	 */
	private JSONObject recordLocJson;		//记录上次定位

	/**
	 * Every camera move in this class uses zoom 12 with zero bearing and tilt.
	 */
	public static final float MAP_DEFAULT_BEARING = 0, MAP_DEFAULT_TILT = 0, MAP_DEFAULT_ZOOM_LEVEL = 12;		//地图默认视图参数
	public static final LatLng MAP_DEFAULT_LOC = new LatLng(31.228833, 121.47519); // 未定位时的默认显示地点
	
	@Override
	public void initTop() {
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_discover);
		
		//top
		mTopLocHint = (LinearLayout) findViewById(R.id.ll_top_loc_hint);
		mTvLocHint = (TextView) findViewById(R.id.tv_top_loc_hint);
		mBtnOffLocHint = (TextView) findViewById(R.id.btn_off_loc_hint);
		
		mPtDiscover = (PullToRefreshScrollView) findViewById(R.id.ptsv_discover);
		
		mLlSampleMapZone = (LinearLayout) findViewById(R.id.ll_sample_map_zone);
        mSampleMap = (MapView) findViewById(R.id.sample_map);
		
        mLlSignIn = (LinearLayout) findViewById(R.id.ll_sign_in);
        mRlGameCenter = (RelativeLayout) findViewById(R.id.rl_game_center);
        mRlCalculator = (RelativeLayout) findViewById(R.id.rl_calculator);
        
        //尾部推荐列表
        mLlRecommendTitle = (LinearLayout) findViewById(R.id.ll_recommend_title);
        mDiscoverRecommandList = (ListView) findViewById(R.id.discover_recommand_list);
        mTvSign = (TextView) findViewById(R.id.tv_sign);
        
        mPtDiscover.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout startLabels = mPtDiscover.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
        
        // The MapView must receive onCreate with the saved state before getMap is called;
        // onResume, onPause, onSaveInstanceState and onDestroy forward the rest of its lifecycle.
        Bundle bundle = getSavedInstanceState();
        mSampleMap.onCreate(bundle);
        if (aMap == null) {
            aMap = mSampleMap.getMap();
        }
        // Listeners and UI settings are applied only after aMap has been obtained above.
        setUpMap();
        
        // Registered here and unregistered in onDestroy.
        initLocBroadcastReceiver();

		mRlToPublishIou = (RelativeLayout) findViewById(R.id.rl_to_publish_iou);
		mTvDiscoverLoanHint = (TextView) findViewById(R.id.discover_loan_hint);
	}
	
	/**
	 * Makes the map a non-interactive preview: gestures and zoom buttons are off, and taps on the
	 * map or a marker both open SquareMapActivity.
	 */
	private void setUpMap() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);	//设置所有maker点击监听
        aMap.getUiSettings().setLogoPosition(2);		//设置logo的大约位置
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        
        //此处设置，使地图不可滑动
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);		//设置地图默认的缩放按钮是否显示
        aMap.getUiSettings().setAllGesturesEnabled(false);		//控制手势的加载
    }

	@Override
	public void initView() {
		mLlSignIn.setOnClickListener(this);
		mRlGameCenter.setOnClickListener(this);
		mRlCalculator.setOnClickListener(this);
		mSampleMap.setOnClickListener(this);
		mLlSampleMapZone.setOnClickListener(this);
		mBtnOffLocHint.setOnClickListener(this);
		mRlToPublishIou.setOnClickListener(this);

		// Camera choice: live location first, then a saved location with both keys, and the
		// default location when the saved string is empty or lacks a key; a parse error leaves the
		// camera where it is.
		if (hasLatAndLng()) {
			LatLng curLatLng = addCurLocMarker();
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(curLatLng, MAP_DEFAULT_ZOOM_LEVEL, 0, 0)));		//以移动摄像头的方式显示Marker
		} else {
			String locJsonString = SharedPreferencesUtils.getSquareMapLocJsonString(this);
			if (!TextUtils.isEmpty(locJsonString)) {
				JSONObject locJson;
				try {
					locJson = new JSONObject(locJsonString);
					if (locJson.has("lat") && locJson.has("lng")) {
						recordLocJson = locJson;
						LatLng recordLatlng = addRecordLocMarker(locJson);
						aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(recordLatlng, MAP_DEFAULT_ZOOM_LEVEL, 0, 0)));		//以移动摄像头的方式显示Marker
					} else {
						aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_DEFAULT_LOC, MAP_DEFAULT_ZOOM_LEVEL, 0, 0)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_DEFAULT_LOC, MAP_DEFAULT_ZOOM_LEVEL, 0, 0)));
			}
		}
		
        mAdapter = new NewDiscoverRecomListAdapter(this, mRecommendList, this);
        mDiscoverRecommandList.setAdapter(mAdapter);
        mDiscoverRecommandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Without an account, the login dialog gets the item's target_url as an extra;
				// with one, the URL opens directly in WebActivity.
				if (Utility.getAccount(NewDiscoverActivity.this) == null) {		//尚未登录
					Intent intent = new Intent(NewDiscoverActivity.this, DialogLoginActivity.class);
					intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.URL.source);
					intent.putExtra(QuickLoginSourceEnum.KEY_TARGET_URL, mRecommendList.get(position).target_url);
					startActivity(intent);
				} else {																		//已经登录
					Intent intent = new Intent(NewDiscoverActivity.this, WebActivity.class);
					intent.putExtra("url", mRecommendList.get(position).target_url);
					startActivity(intent);
				}
			}
		});
        
		mPtDiscover.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Same location priority as initData; the request arguments are longitude first,
				// then latitude.
				if (hasLatAndLng()) {
					ac.sendFindNearbyRequest(getNetworkHelper(), NewDiscoverActivity.this,
							String.valueOf(ConstantUtils.LONTITUDE), String.valueOf(ConstantUtils.LATITUDE), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
				} else {
					try {
						if (recordLocJson!= null && recordLocJson.has("lat") && recordLocJson.has("lng")) {
							ac.sendFindNearbyRequest(getNetworkHelper(), NewDiscoverActivity.this,
									recordLocJson.getString("lng"), recordLocJson.getString("lat"), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
						} else {
							ac.sendFindNearbyRequest(getNetworkHelper(), NewDiscoverActivity.this,
									String.valueOf(MAP_DEFAULT_LOC.longitude), String.valueOf(MAP_DEFAULT_LOC.latitude), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		
		//显示签到的小红点
		signBadgeView = new BadgeView(this, mTvSign);
		
		mTvDiscoverLoanHint.setText("附近的小伙伴都在借");
		mRlToPublishIou.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True only when both coordinates are nonzero and not Double.MIN_VALUE; for example a latitude
	 * of 0 makes the result false and sends callers to the saved or default location.
	 */
	private boolean hasLatAndLng() {
		return !TextUtils.isEmpty(ConstantUtils.LATITUDE + "") && ConstantUtils.LATITUDE != 0 
				&& ConstantUtils.LATITUDE != Double.MIN_VALUE && !TextUtils.isEmpty(ConstantUtils.LONTITUDE + "") 
				&& ConstantUtils.LONTITUDE != 0 && ConstantUtils.LONTITUDE != Double.MIN_VALUE;
	}

	/**
	 * Reads "lat" and "lng" as strings and parses them as doubles; a missing key throws
	 * JSONException to the caller, which is why callers test has() first.
	 */
	private LatLng addRecordLocMarker(JSONObject locJson) throws JSONException {
		LatLng recordLatlng = new LatLng(Double.valueOf(locJson.getString("lat")), Double.valueOf(locJson.getString("lng")));
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(recordLatlng);
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.cur_location));		//指定marker特定的图样，将bitmap转换成BitmapDescriptor
		aMap.addMarker(markerOption);
		
		return recordLatlng;
	}

	/**
	 * Draws the same location icon as addRecordLocMarker but at the live coordinates from
	 * ConstantUtils.
	 */
	private LatLng addCurLocMarker() {
		LatLng curLatLng = new LatLng(ConstantUtils.LATITUDE, ConstantUtils.LONTITUDE);
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(curLatLng);
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.cur_location));		//指定marker特定的图样，将bitmap转换成BitmapDescriptor
		aMap.addMarker(markerOption);
		
		return curLatLng;
	}

	@Override
	public void initData() {
		if (hasLatAndLng()) {
			ac.sendFindNearbyRequest(getNetworkHelper(), this,
					String.valueOf(ConstantUtils.LONTITUDE), String.valueOf(ConstantUtils.LATITUDE), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
			
			//保存上次定位过的经纬度
			JSONObject locJson;
			try {
				locJson = new JSONObject();
				// Stored as strings because initView and addRecordLocMarker read them back with
				// getString.
				locJson.put("lat", String.valueOf(ConstantUtils.LATITUDE));
				locJson.put("lng", String.valueOf(ConstantUtils.LONTITUDE));
				SharedPreferencesUtils.saveSquareMapLocJsonString(this, locJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			//先判断本地是否保存过上次定位记录
			try {
				if (recordLocJson!= null && recordLocJson.has("lat") && recordLocJson.has("lng")) {
					ac.sendFindNearbyRequest(getNetworkHelper(), this,
							recordLocJson.getString("lng"), recordLocJson.getString("lat"), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
				} else {
					ac.sendFindNearbyRequest(getNetworkHelper(), this,
							String.valueOf(MAP_DEFAULT_LOC.longitude), String.valueOf(MAP_DEFAULT_LOC.latitude), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * When the activity is resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		mSampleMap.onResume();
		if (SharedPreferencesUtils.checkSignRedShow(this)) {
			showSignRed();
		} else {
			hidenSignRed();
		}
		
		/**保证每次进入页面获取一次最新定位*/
		int locStatus = GaodeLocationUtils.isLocSuccess(this, getNetworkHelper(), ac);
		if (1 != locStatus && 0 != locStatus && GaodeLocationService.mLocationClient != null) {
			// The flag is set before startLocation so that the service can broadcast the result,
			// which this activity's receiver uses to hide the hint.
			GaodeLocationService.forceUpdateLocNeedBroadcast = true;
			GaodeLocationService.mLocationClient.startLocation();
		}
		
		/**显示顶部提示*/
		if (1 == locStatus || 0 == locStatus) {
			mTopLocHint.setVisibility(View.GONE);
		} else {
			if (-1 == locStatus) {
				mTvLocHint.setText("无法获取位置信息, 请开启定位服务");
			} else if (-2 == locStatus) {
				mTvLocHint.setText("当前网络不可用，请检查您的网络设置");
			} else {
				mTvLocHint.setText("无法获取位置信息, 待会来试试吧");
			}
			mTopLocHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When the activity is pause
	 */
	@Override
	public void onPause() {
		super.onPause();
		mSampleMap.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mSampleMap.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSampleMap.onDestroy();
		unregisterReceiver(receiver);
	}
	
	/**
	 * Back is consumed here; other keys get the default handling. On back, the activity finishes
	 * and the map is cleared and destroyed at this point; onDestroy later calls
	 * mSampleMap.onDestroy again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			aMap.clear();
			mSampleMap.onDestroy();
		}
		// Back is always reported as handled; every other key falls through to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view identity; the map zone and the map click listener lead to the same
		// screen with the same tracking event.
		if (v == mLlSignIn) {
			if (Utility.getAccount(this) == null) {		//尚未登录
				Intent intent = new Intent(NewDiscoverActivity.this, DialogLoginActivity.class);
				intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.URL.source);
				intent.putExtra(QuickLoginSourceEnum.KEY_TARGET_URL, URLs.getIpHost() + "h5/iou/discover/sign.html");
				startActivity(intent);
			} else {			//已经登录
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", URLs.getIpHost() + "h5/iou/discover/sign.html");
				startActivity(intent);
				
				// The sign-in visit time is saved only on the logged-in path, after the page has
				// been opened.
				SharedPreferencesUtils.saveSignLatestScanMills(this);
			}
		} else if (v == mRlGameCenter) {			//游戏中心
			if (Utility.getAccount(this) == null) {		//尚未登录
				Intent intent = new Intent(NewDiscoverActivity.this, DialogLoginActivity.class);
				intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.URL.source);
				intent.putExtra(QuickLoginSourceEnum.KEY_TARGET_URL, URLs.getIpHost() + "h5/iou/discover/gameCenter.html");
				startActivity(intent);
			} else {			//已经登录
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", URLs.getIpHost() + "h5/iou/discover/gameCenter.html");
				startActivity(intent);
			}
		} else if (v == mRlCalculator) {			//计算器
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", URLs.getIpHost() + "h5/iou/discover/calcTools.html");
			startActivity(intent);
		} else if (v == mLlSampleMapZone) {		//简易地图区域
			DataPointUtils.setUmengBuriedPoint(this, "fx_gc", "发现页面点击信贷广场，进入信贷广场地图视图");
			Intent intent = new Intent(this, SquareMapActivity.class);
			startActivity(intent);
		} else if(v == mBtnOffLocHint) {
			GaodeLocationUtils.goToSettingWhenLocFail(this);
		} else if(v == mRlToPublishIou) {
			toCreate();
		}
	}

	/**
	 * A logged-in user triggers a server check; opening the create screen happens only when that
	 * response reaches onDataChanged.
	 */
	private void toCreate() {
		if (Utility.getAccount(this) == null) { 		// 尚未登录
			Intent intent = new Intent(this, DialogLoginActivity.class);
			intent.putExtra(QuickLoginSourceEnum.KEY,QuickLoginSourceEnum.CREATE_PUBLIC_IOU.source);
			startActivity(intent);
		} else {
			ac.sendIfCanPublish(getNetworkHelper(), this);
		}
	}
	
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals("sys/find_recommends.json?ver=2.5.3")) {
				if(mRecommendList != null) {
					mRecommendList.clear();
				}
				
    			/**解析推荐列表**/
    			String jsonList = new JSONObject(response.getData()).getString("detail");
    			List<DiscoverRecommendResponse> recommendList = JSON.parseArray(jsonList, DiscoverRecommendResponse.class);
    			if(recommendList != null && recommendList.size() > 0) {
            		mLlRecommendTitle.setVisibility(View.VISIBLE);
            		mDiscoverRecommandList.setVisibility(View.VISIBLE);
        			mRecommendList.addAll(recommendList);
                	mAdapter.notifyDataSetChanged();
                } else {
                	mLlRecommendTitle.setVisibility(View.GONE);
                	mDiscoverRecommandList.setVisibility(View.GONE);
                }
    		} else if ("loanOrder/find_nearby.json?ver=2.5.3".equals(urls)) {
    			// clear removes every marker, including the location marker, which is why that
    			// marker is added again further down.
    			if (aMap != null) {
					aMap.clear();
				}
    			if (mapIouList != null) {
					mapIouList.clear();
				}
    			
    			// "detail" is itself a JSON string, so it is parsed a second time to reach "lng",
    			// "lat" and "list".
    			String detailJsonString = new JSONObject(response.getData()).getString("detail");
    			JSONObject detailJson = new JSONObject(detailJsonString);
    			String lng = detailJson.getString("lng");
    			String lat = detailJson.getString("lat");
    			
    			String mapIouListJsonString = detailJson.getString("list");
    			mapIouList = JSON.parseArray(mapIouListJsonString, MapIouResponse.class);
    			
    			//添加初始marker点
    			if(mapIouList != null && mapIouList.size() > 0) {
    				addInitMarkerFromResponse(mapIouList);
                }
    			
    			//显示视图
    			LatLng viewLoc = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
    			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(viewLoc, MAP_DEFAULT_ZOOM_LEVEL, 0, 0)));
    			
    			//添加当前定位点标识
    			if (hasLatAndLng()) {
    				addCurLocMarker();
    			} else {
        			try {
						if (recordLocJson!= null && recordLocJson.has("lat") && recordLocJson.has("lng")) {
							addRecordLocMarker(recordLocJson);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
    			
    			// Finishing the refresh and then requesting recommendations means each nearby
    			// response, first load or pull, also reloads the list.
    			mPtDiscover.onRefreshComplete();
    			ac.sendFindRecommends(getNetworkHelper(), this);
			} else if("loanOrder/if_can_publish.json?ver=2.5.3".equals(urls)){
				Intent intent = new Intent(this,CreatePublicIou_Activity.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}

	/**
	 * 为返回的每条借条在地图上添加marker
	 * @param mapIouList
	 */
	private void addInitMarkerFromResponse(List<MapIouResponse> mapIouList) {
		// Every poster gets a 40 by 40 dp circular marker with a 2 dp border in the item_title
		// color.
		for (MapIouResponse mapIouResponse : mapIouList) {
			geneNewMarker(40, 40, R.color.item_title, 2, mapIouResponse);
		}
	}
	
	/**
	 * 根据要求，生成新的marker
	 * @return marker所用的视图
	 */
	private View geneNewMarker(int width, int height, int insideBorderColorResId, int borderThick, MapIouResponse mapIouResponse) {
		LayoutInflater inflater = getLayoutInflater();
		final View customMarker = inflater.inflate(R.layout.view_square_map_custom_marker, null);
		final CircularImage markerLogo = (CircularImage) customMarker.findViewById(R.id.iv_marker_logo);
		ViewGroup.LayoutParams params = markerLogo.getLayoutParams();
		params.width = DensityUtils.dip2px(this, width);
		params.height = DensityUtils.dip2px(this, height);
		markerLogo.setLayoutParams(params);
		
		markerLogo.setBorderColor(getResources().getColor(insideBorderColorResId));
		markerLogo.setBorderWidth(DensityUtils.dip2px(this, borderThick));
		
		if (!TextUtils.isEmpty(mapIouResponse.getHead_pic())) {
			// Asynchronous: the marker appears only when the bitmap or the failure callback
			// arrives, so markers may show up after the camera has moved.
			Glide.with(this).load(mapIouResponse.getHead_pic()).asBitmap().placeholder(R.drawable.ic_noheader_male).into(new SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap arg0,
						GlideAnimation<? super Bitmap> arg1) {
					//为对象赋予标识
					int markerIndex = mapIouList.indexOf(mapIouResponse);
					MarkerOptions markerOption = new MarkerOptions();
					LatLng curLatLng = new LatLng(Double.valueOf(mapIouResponse.getLat()), Double.valueOf(mapIouResponse.getLng()));
					markerOption.position(curLatLng);
					
					markerLogo.setImageBitmap(arg0);
					Marker marker = aMap.addMarker(markerOption);
					// The icon is a snapshot of the view taken after the bitmap is set; taking it
					// earlier would capture the placeholder-less empty image.
					BitmapDescriptor bd = BitmapDescriptorFactory.fromView(customMarker);
					marker.setIcon(bd);
					// Storing the marker id ties each map marker back to its response item.
					mapIouResponse.setMarker_id(marker.getId());
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					// A failed load reuses the success path with the default header bitmap, so the
					// poster still gets a marker.
					onResourceReady(BitmapFactory.decodeResource(getResources(), R.drawable.ic_noheader), null);
				}
				
			});
		} else {
			// Without a head picture the marker is added synchronously with the default header
			// image.
			int markerIndex = mapIouList.indexOf(mapIouResponse);
			MarkerOptions markerOption = new MarkerOptions();
			LatLng curLatLng = new LatLng(Double.valueOf(mapIouResponse.getLat()), Double.valueOf(mapIouResponse.getLng()));
			markerOption.position(curLatLng);
			markerLogo.setImageResource(R.drawable.ic_noheader);
			Marker marker = aMap.addMarker(markerOption);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(customMarker);
			marker.setIcon(bd);
			mapIouResponse.setMarker_id(marker.getId());
		}
		
		return customMarker;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		DataPointUtils.setUmengBuriedPoint(this, "fx_gc", "发现页面点击信贷广场，进入信贷广场地图视图");
		Intent intent = new Intent(this, SquareMapActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		DataPointUtils.setUmengBuriedPoint(this, "fx_gc", "发现页面点击信贷广场，进入信贷广场地图视图");
		Intent intent = new Intent(this, SquareMapActivity.class);
		startActivity(intent);
		// Returning true consumes the click, so the map does not run its own marker handling.
		return true;
	}
	
	/**
	 * 显示签到红点
	 */
	private void showSignRed() {
		// The badge exists only after initView; before that, this method does nothing.
		if (signBadgeView != null) {
			signBadgeView.setBadgeMargin(0, 0);
			signBadgeView.setWidth(DensityUtils.dip2px(this, 8));
			signBadgeView.setHeight(DensityUtils.dip2px(this, 8));
			signBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			signBadgeView.show();
			signBadgeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 让签到红点消失
	 */
	public void hidenSignRed() {
		if (signBadgeView != null) {
			// Hidden through visibility, leaving the badge attached for the next showSignRed.
			signBadgeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The receiver is registered here with priority 8 for the location-success action, and
	 * unregistered at destroy; its only effect is hiding the top location hint.
	 */
	private void initLocBroadcastReceiver() {
		receiver = new GaodeMapLocBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.fenvaza.GaodeLocSuccess");
		intentFilter.setPriority(8);
		registerReceiver(receiver, intentFilter);
	}

	private class GaodeMapLocBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 定位成功后隐藏顶部提示
			mTopLocHint.setVisibility(View.GONE);
		}
	}
	
}
