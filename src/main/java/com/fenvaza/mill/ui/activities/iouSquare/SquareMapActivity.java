/*
 * Shows nearby loan orders as avatar markers on an AMap map and lets the user search again around
 * any point they pan to. initTop creates the map, wires every map callback to this activity and
 * registers a location broadcast receiver. initView and initMapData each choose a centre in the
 * same order: the live fix in ConstantUtils, then the location saved in shared preferences, then
 * MAP_DEFAULT_LOC. The nearby response reaches onDataChanged, which clears the map and fills
 * mapIouList and markers whose title holds the order's index in that list. Taps, info windows and
 * camera moves then share mapIouList, mapMarkerViewCache, curShowInfoWindowMarker and the one-shot
 * forceMoveCamera flag.
 */
package com.fenvaza.mill.ui.activities.iouSquare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.iou.MapIouResponse;
import com.fenvaza.mill.service.GaodeLocationService;
import com.fenvaza.mill.ui.CreatePublicIou_Activity;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.QuareActivity;
import com.fenvaza.mill.ui.enums.iou.SquareMapFilterTypeEnum;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.common.GaodeLocationUtils;
import com.fenvaza.mill.view.CircularImage;
import com.fenvaza.mill.view.RippleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信贷广场地图
 */
@ContentView(R.layout.activity_square_map)
public class SquareMapActivity extends NewBaseActivity implements AMap.OnMarkerClickListener
        , AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener {
    /**
     * Every moveCamera call here uses these defaults, so the camera always sits at zoom 12, flat
     * and facing north.
     */
    public static final float MAP_DEFAULT_ZOOM_LEVEL = 12;
    public static final float MAP_DEFAULT_TILT = 0;
    public static final float MAP_DEFAULT_BEARING = 0;
    /**
     * Fallback centre used when there is neither a live fix nor a saved location; in the nearby
     * request its longitude is passed before its latitude.
     */
    public static final LatLng MAP_DEFAULT_LOC = new LatLng(31.228833, 121.475190);
    /**
     * Suffixes added to an order id to build mapMarkerViewCache keys, so one order can hold a 40dp
     * normal view and a 50dp selected view at the same time.
     */
    private static final String ICON_TYPE_ORIGN = "_orign";
    private static final String ICON_TYPE_SELECTED = "_selected";

    @SuppressWarnings("unused")
    @ContentWidget(R.id.iv_wyfb)
    private View mFb;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.map_iou_square)
    private MapView mMapIouSquare;
    private AMap aMap;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.btn_off_loc_hint)
    private TextView mBtnOffLocHint;
    @ContentWidget(R.id.ll_top_loc_hint)
    private LinearLayout mTopLocHint;
    @ContentWidget(R.id.tv_top_loc_hint)
    private TextView mTvLocHint;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.iv_loc_search_pointer)
    private ImageView mImageLocPointer;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.tv_search_hint)
    private TextView mSearchHint;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.tv_has_no_customer)
    private TextView mHasNoCustomer;
    /**
     * Order whose marker is currently enlarged with its info window; resetCurshowMarker clears it
     * together with curShowInfoWindowMarker.
     */
    private MapIouResponse curShowInfoWindowIouResponse;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.rippleImageAnim)
    private RippleImageView rippleImageAnim;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.iv_back_to_location)
    private ImageView mBackToLoc;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.ll_wyfb)
    private LinearLayout mLlFb;
    @SuppressWarnings("unused")
    @ContentWidget(R.id.ll_loc_search_pointer)
    private LinearLayout mLocSearchPointer;

    /**
     * Set to this in initView and set back to null in onDestroy.
     */
    public SquareMapActivity instance;
    /**
     * Orders from the latest nearby response; marker titles are indexes into this list, so it is
     * only replaced after onDataChanged has cleared every marker.
     */
    @Nullable
    private List<MapIouResponse> mapIouList;
    private PopupWindow squareHintPopwindow;
    private View hintPopLayout;
    private LayoutInflater inflater;
    private TextView mTvKnown;
    /**
     * Centre of the last search or recentring; onCameraChange compares the camera target against
     * it to decide whether to offer a new search.
     */
    private LatLng curSearchLoc;
    private Marker curShowInfoWindowMarker;
    /**
     * Set after a marker tap so that the next camera change does not undo the selection;
     * onCameraChange resets it after skipping one callback.
     */
    private boolean forceMoveCamera = false;

    private Menu menu;
    private MenuItem mToList;
    /**
     * Inflated marker views keyed by order id plus ICON_TYPE_ORIGN or ICON_TYPE_SELECTED; a hit
     * reuses the view's bitmap instead of loading the avatar again.
     */
    @Nullable
    private Map<String, View> mapMarkerViewCache = new HashMap<>();
    private GaodeMapLocBroadcastReceiver receiver;
    /**
     * Location saved in an earlier session, with string fields lat and lng; only set in initView,
     * and only when there is no live fix.
     */
    private JSONObject recordLocJson;

    @Override
    public void initTop() {
        // MapView needs onCreate with the saved state before getMap is called; the other lifecycle
        // calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("信贷广场");
        //记得自己手动把缓冲起来的data提取出来
        Bundle bundle = getSavedInstanceState();
        //创建地图
        mMapIouSquare.onCreate(bundle);
        // The map is fetched only once; setUpMap and every later step need aMap to be non-null.
        if (aMap == null) {
            aMap = mMapIouSquare.getMap();
        }
        //高德地图 初始化
        setUpMap();
        //初始化定位广播接收器
        initLocBroadcastReceiver();
    }

    /**
     * Registers this activity for every map callback, including the info window adapter, so
     * getInfoWindow builds each popup. Tilt and rotate gestures and zoom buttons are turned off,
     * which matches the zero tilt and bearing used in every camera move.
     */
    private void setUpMap() {
        aMap.setOnMarkerDragListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(this);
        //设置高德地图logo的位置
        aMap.getUiSettings().setLogoPosition(2);
        //显示指南针
        aMap.getUiSettings().setCompassEnabled(true);
        //设置地图类型
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void initView() {
        // The intro overlay is built once here but shown only from onDataChanged, and only while
        // its intro flag is unset.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hintPopLayout = inflater.inflate(R.layout.view_square_hint_layer, null);
        mTvKnown = (TextView) hintPopLayout.findViewById(R.id.tv_open);
        squareHintPopwindow = new PopupWindow(hintPopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        instance = this;
        mBtnOffLocHint.setOnClickListener(this);
        mLocSearchPointer.setOnClickListener(this);
        mBackToLoc.setOnClickListener(this);
        mSearchHint.setOnClickListener(this);
        mFb.setOnClickListener(this);
        // Start position in priority order: live fix, then saved JSON holding both lat and lng,
        // then MAP_DEFAULT_LOC. Each branch also sets curSearchLoc to the chosen centre.
        if (hasLatAndLng()) {
            LatLng curLatLng = addCurLocMarker();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(curLatLng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
            curSearchLoc = curLatLng;
        } else {
            String locJsonString = SharedPreferencesUtils.getSquareMapLocJsonString(this);
            // If the saved string is not valid JSON, the exception is only logged, and neither the
            // camera nor curSearchLoc is set here.
            if (!TextUtils.isEmpty(locJsonString)) {
                try {
                    JSONObject locJson = new JSONObject(locJsonString);
                    // A saved location that lacks either key falls back to the default centre, and
                    // recordLocJson stays null.
                    if (locJson.has("lat") && locJson.has("lng")) {
                        recordLocJson = locJson;
                        LatLng recordLatlng = addRecordLocMarker(locJson);
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(recordLatlng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                        curSearchLoc = recordLatlng;
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_DEFAULT_LOC, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                        curSearchLoc = MAP_DEFAULT_LOC;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_DEFAULT_LOC, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                curSearchLoc = MAP_DEFAULT_LOC;
            }
        }
        // The publish entry is made visible no matter which branch chose the start position.
        mLlFb.setVisibility(View.VISIBLE);
    }

    @NonNull
    private LatLng addRecordLocMarker(JSONObject locJson) throws JSONException {
        // Coordinates are stored as strings, the same way initMapData saves them, and are parsed
        // back with Double.valueOf.
        LatLng recordLatlng = new LatLng(Double.valueOf(locJson.getString("lat")), Double.valueOf(locJson.getString("lng")));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(recordLatlng);
        // Draggable, but the drag callbacks in this class are empty, so a drag only moves the
        // icon.
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.cur_location));
        aMap.addMarker(markerOption);
        return recordLatlng;
    }

    @NonNull
    private LatLng addCurLocMarker() {
        // LatLng takes latitude first, while sendFindNearbyRequest is given longitude first.
        LatLng curLatLng = new LatLng(ConstantUtils.LATITUDE, ConstantUtils.LONTITUDE);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(curLatLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.cur_location));
        aMap.addMarker(markerOption);
        return curLatLng;
    }

    @Override
    public void initData() {
        initMapData();
    }

    /**
     * Sends the nearby request with the PUBLIC_IOU_USER filter, choosing the centre in the same
     * order as initView. Runs from initData and again from the location receiver.
     */
    private void initMapData() {
        if (hasLatAndLng()) {
            ac.sendFindNearbyRequest(getNetworkHelper(), this
                    , String.valueOf(ConstantUtils.LONTITUDE)
                    , String.valueOf(ConstantUtils.LATITUDE), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
            try {
                // A live fix is saved for later sessions; for example latitude 31.2 and longitude
                // 121.4 are stored as string fields lat "31.2" and lng "121.4".
                JSONObject locJson = new JSONObject();
                locJson.put("lat", String.valueOf(ConstantUtils.LATITUDE));
                locJson.put("lng", String.valueOf(ConstantUtils.LONTITUDE));
                SharedPreferencesUtils.saveSquareMapLocJsonString(this, locJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //上一次的地址，或者上海
            try {
                // recordLocJson is only set by initView, so this searches around the location
                // saved in an earlier session.
                if (recordLocJson != null && recordLocJson.has("lat") && recordLocJson.has("lng")) {
                    ac.sendFindNearbyRequest(getNetworkHelper(), this
                            , recordLocJson.getString("lng")
                            , recordLocJson.getString("lat"), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
                } else {
                    ac.sendFindNearbyRequest(getNetworkHelper(), this
                            , String.valueOf(MAP_DEFAULT_LOC.longitude)
                            , String.valueOf(MAP_DEFAULT_LOC.latitude), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and returning true stops super from handling the key too;
        // every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapIouSquare.onResume();
        // Status values 1 and 0 hide the banner. Any other value restarts location through the
        // service client, if one exists, and shows the banner, whose text depends on whether the
        // value is -1, -2 or something else.
        int locStatus = GaodeLocationUtils.isLocSuccess(this, getNetworkHelper(), ac);
        if (1 != locStatus && locStatus != 0 && GaodeLocationService.mLocationClient != null) {
            // The flag on the service is set before startLocation; a com.fenvaza.GaodeLocSuccess
            // broadcast later reaches GaodeMapLocBroadcastReceiver.
            GaodeLocationService.forceUpdateLocNeedBroadcast = true;
            GaodeLocationService.mLocationClient.startLocation();
        }
        if (1 != locStatus && locStatus != 0) {
            if (-1 == locStatus) {
                mTvLocHint.setText("无法获取位置信息, 请开启定位服务");
            } else if (-2 == locStatus) {
                mTvLocHint.setText("当前网络不可用，请检查您的网络设置");
            } else {
                mTvLocHint.setText("无法获取位置信息, 待会来试试吧");
            }
            mTopLocHint.setVisibility(View.VISIBLE);
        } else {
            mTopLocHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the MapView follows the activity lifecycle.
        mMapIouSquare.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle that initTop later passes to
        // onCreate.
        mMapIouSquare.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initTop registered, then clears the self reference.
        mMapIouSquare.onDestroy();
        unregisterReceiver(receiver);
        instance = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the switch menu and shows its list icon; the item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.square_switch_menu, menu);
        this.menu = menu;
        mToList = menu.findItem(R.id.square_switch);
        mToList.setIcon(getResources().getDrawable(R.drawable.square_to_list_tag));
        mToList.setVisible(true);
        return true;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.square_switch:
                // The list screen opens and this one finishes, so switching between map and list
                // replaces the screen instead of stacking them.
                intent = new Intent(SquareMapActivity.this, QuareActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    @Override
    public void onClick(View view) {
        // Dispatch by identity on the views registered in initView; the location pointer view is
        // registered but matches no branch.
        if (view == mBtnOffLocHint) {
            GaodeLocationUtils.goToSettingWhenLocFail(this);
        } else if (view == mSearchHint) {
            // The ripple starts now, and the request follows 2 seconds later from
            // stopAnimAndSendRequest, centred on the camera.
            startSearchAnim();
            stopAnimAndSendRequest();
        } else if (view == mBackToLoc) {
            // Recentres on the live fix, or else on the saved location; if neither exists nothing
            // happens. No new search is sent here.
            if (hasLatAndLng()) {
                LatLng latLng = new LatLng(ConstantUtils.LATITUDE, ConstantUtils.LONTITUDE);
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                curSearchLoc = latLng;
            } else {
                //上一次记录的地址
                try {
                    if (recordLocJson != null && recordLocJson.has("lat") && recordLocJson.has("lng")) {
                        LatLng recordLatlng = new LatLng(Double.valueOf(recordLocJson.getString("lat")), Double.valueOf(recordLocJson.getString("lng")));
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(recordLatlng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                        curSearchLoc = recordLatlng;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == mFb) {
            // Publishing first passes the login check in toCreate.
            toCreate();
        }
    }

    private void stopAnimAndSendRequest() {
        // Delayed 2000 ms on mImageLocPointer. The isShown check skips the search if the ripple or
        // its window is no longer visible by then.
        mImageLocPointer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rippleImageAnim.isShown()) {
                    rippleImageAnim.stopWaveAnimation();
                    rippleImageAnim.setVisibility(View.GONE);
                    // Searches around the camera centre, not the user's position, and records that
                    // centre as curSearchLoc so that the search hint stays hidden until the next
                    // pan.
                    ac.sendFindNearbyRequest(getNetworkHelper(), SquareMapActivity.this
                            , String.valueOf(aMap.getCameraPosition().target.longitude)
                            , String.valueOf(aMap.getCameraPosition().target.latitude), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
                    curSearchLoc = aMap.getCameraPosition().target;
                }
            }
        }, 2000);
    }

    private void startSearchAnim() {
        rippleImageAnim.setVisibility(View.VISIBLE);
        rippleImageAnim.startWaveAnimation();
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            if (urls.equals("loanOrder/find_nearby.json?ver=2.5.3")) {
                //清空地图 & 缓存中的marker
                if (aMap != null) {
                    // Clearing removes every marker, including the location marker, which is why
                    // that marker is added again at the end. The view cache is cleared too,
                    // because its views belong to the old markers.
                    aMap.clear();
                }
                if (mapIouList != null) {
                    mapIouList.clear();
                }
                if (mapMarkerViewCache != null) {
                    mapMarkerViewCache.clear();
                }
                //parse response
                String detailJsonString = new JSONObject(response.getData()).getString("detail");
                JSONObject detailJson = new JSONObject(detailJsonString);
                detailJson.getString("lng");
                detailJson.getString("lat");
                String mapIouListJsonString = detailJson.getString("list");
                // fastjson maps each list entry onto a MapIouResponse.
                mapIouList = JSON.parseArray(mapIouListJsonString, MapIouResponse.class);
                // With results, markers are added and zoom is reset to the default around the
                // current target; with none, only the no-customer text is shown.
                if (mapIouList != null && mapIouList.size() > 0) {
                    //添加定位的marker到地图上
                    addInitMarkersFromResponse(mapIouList);
                    mSearchHint.setVisibility(View.GONE);
                    mHasNoCustomer.setVisibility(View.GONE);
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(aMap.getCameraPosition().target, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                } else {
                    mSearchHint.setVisibility(View.GONE);
                    mHasNoCustomer.setText("附近暂无贷款客户~");
                    mHasNoCustomer.setVisibility(View.VISIBLE);
                }
                //重绘当前定位marker
                if (hasLatAndLng()) {
                    addCurLocMarker();
                } else {
                    try {
                        if (recordLocJson != null && recordLocJson.has("lat") && recordLocJson.has("lng")) {
                            addRecordLocMarker(recordLocJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The intro appears after each nearby response until its button saves the flag.
                if(!SharedPreferencesUtils.hasShowSquareIntro(this)){
                    showHintPopwindow();
                }
            } else if ("loanOrder/if_can_publish.json?ver=2.5.3".equals(urls)) {
                // Second step of toCreate: the publish check succeeded, so the creation screen
                // opens.
                Intent intent = new Intent(this, CreatePublicIou_Activity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次进入添加地图上的对象
     */
    private void addInitMarkersFromResponse(List<MapIouResponse> mapIouList) {
        // Each order gets the normal 40dp style and a null marker, so getMarkerIconView creates a
        // new map marker for it.
        for (@SuppressWarnings("ConstantConditions") MapIouResponse mapIouResponse : mapIouList) {
            getMarkerIconView(ICON_TYPE_ORIGN, 40, 40, R.color.item_title, 2, mapIouResponse, null);
        }
    }

    /**
     * With marker null it adds a new map marker; with a marker it only restyles that marker. A
     * cache hit uses the CircularImage bitmap directly, and a miss builds a view through
     * geneNewIconView, which may finish later. For example, order id 88 in the selected style uses
     * key 88_selected.
     */
    private View getMarkerIconView(String iconType, int width, int height, int insideBorderColorResId, int borderThick, final MapIouResponse mapIouResponse, final Marker marker) {
        View customMarker;
        if (mapMarkerViewCache.containsKey(mapIouResponse.getOrder_id() + iconType)) {
            customMarker = mapMarkerViewCache.get(mapIouResponse.getOrder_id() + iconType);
            if (marker != null) {
                CircularImage circularImage = (CircularImage) customMarker.findViewById(R.id.iv_marker_logo);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(circularImage.getCircularBitmap());
                marker.setIcon(bd);
            } else {
                // The index is stored as title and snippet; onMarkerClick, getInfoWindow and
                // resetCurshowMarker parse it back.
                int curIndex = mapIouList.indexOf(mapIouResponse);
                MarkerOptions newMarkerOption = new MarkerOptions();
                LatLng curLatLng = new LatLng(Double.valueOf(mapIouResponse.getLat()), Double.valueOf(mapIouResponse.getLng()));
                newMarkerOption.position(curLatLng);
                newMarkerOption.title(String.valueOf(curIndex)).snippet(String.valueOf(curIndex));
                CircularImage circularImage = (CircularImage) customMarker.findViewById(R.id.iv_marker_logo);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(circularImage.getCircularBitmap());
                newMarkerOption.icon(bd);
                Marker newMarker = aMap.addMarker(newMarkerOption);
                // The marker id is also stored, for the lookup by id when the title is unusable.
                mapIouResponse.setMarker_id(newMarker.getId());
            }
        } else {
            customMarker = geneNewIconView(iconType, width, height, insideBorderColorResId, borderThick, mapIouResponse, marker);
        }
        return customMarker;
    }

    @NonNull
    private View geneNewIconView(final String iconType, int width, int height, int insideBorderColorResId, int borderThick, final MapIouResponse mapIouResponse, final Marker marker) {
        // Width, height and border are given in dp and converted with DensityUtils. With a picture
        // URL, the map marker is created or updated in the Glide callback; without one it happens
        // right away with the default avatar. The returned view may not yet show the avatar.
        final View customMarker = getLayoutInflater().inflate(R.layout.view_square_map_custom_marker, null);
        final CircularImage markerLogo = (CircularImage) customMarker.findViewById(R.id.iv_marker_logo);
        ViewGroup.LayoutParams params = markerLogo.getLayoutParams();
        params.width = DensityUtils.dip2px(this, width);
        params.height = DensityUtils.dip2px(this, height);
        markerLogo.setLayoutParams(params);
        markerLogo.setBorderColor(getResources().getColor(insideBorderColorResId));
        markerLogo.setBorderWidth(DensityUtils.dip2px(this, borderThick));
        if (!TextUtils.isEmpty(mapIouResponse.getHead_pic())) {
            //glide设置target，target里面设置drawable，然后本地手动获取bitmap
            Glide.with(this).load(mapIouResponse.getHead_pic()).asBitmap().placeholder(R.drawable.ic_noheader_male).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // indexOf compares with MapIouResponse equals, and the index found becomes the
                    // new marker's title.
                    int curIndex = mapIouList.indexOf(mapIouResponse);
                    if (curIndex < 0) {
                        // a load from an earlier search, whose orders are no longer on the map
                        return;
                    }
                    if (marker == null) {
                        MarkerOptions markerOption = new MarkerOptions();
                        LatLng curLatLng = new LatLng(Double.valueOf(mapIouResponse.getLat()), Double.valueOf(mapIouResponse.getLng()));
                        markerOption.position(curLatLng);
                        markerOption.title(String.valueOf(curIndex)).snippet(String.valueOf(curIndex));
                        markerLogo.setImageBitmap(resource);
                        Marker logoMarker = aMap.addMarker(markerOption);
                        // fromView snapshots the view as it is now, so the bitmap has to be set
                        // before this call.
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(customMarker);
                        logoMarker.setIcon(bd);
                        mapIouResponse.setMarker_id(logoMarker.getId());
                    } else {
                        markerLogo.setImageBitmap(resource);
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(customMarker);
                        marker.setIcon(bd);
                    }
                    // The view is cached only once the bitmap has arrived, so a second request for
                    // the same key before then inflates another view.
                    mapMarkerViewCache.put(mapIouResponse.getOrder_id() + iconType, customMarker);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load reuses onResourceReady with the bundled default bitmap, so a
                    // marker is still placed.
                    onResourceReady(BitmapFactory.decodeResource(getResources(), R.drawable.ic_noheader), null);
                }
            });
        } else {
            // With no picture URL, the marker is built at once with the default avatar and cached
            // in the same call.
            int curLocIndex = mapIouList.indexOf(mapIouResponse);
            if (marker == null) {
                MarkerOptions defaultMarkerOption = new MarkerOptions();
                LatLng curLatLng = new LatLng(Double.valueOf(mapIouResponse.getLat()), Double.valueOf(mapIouResponse.getLng()));
                defaultMarkerOption.position(curLatLng);
                defaultMarkerOption.title(String.valueOf(curLocIndex)).snippet(String.valueOf(curLocIndex));
                Marker defaultMarker = aMap.addMarker(defaultMarkerOption);
                markerLogo.setImageResource(R.drawable.ic_noheader_male);
                BitmapDescriptor defaultBd = BitmapDescriptorFactory.fromView(customMarker);
                defaultMarker.setIcon(defaultBd);
                mapIouResponse.setMarker_id(defaultMarker.getId());
            } else {
                markerLogo.setImageResource(R.drawable.ic_noheader_male);
                BitmapDescriptor biggerDefaultBd = BitmapDescriptorFactory.fromView(customMarker);
                marker.setIcon(biggerDefaultBd);
            }
            mapMarkerViewCache.put(mapIouResponse.getOrder_id() + iconType, customMarker);
        }
        return customMarker;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        //当前已有
        if (curShowInfoWindowMarker != null && curShowInfoWindowMarker.getId().equals(marker.getId())) {
            return true;
        } else if (curShowInfoWindowMarker != null && !curShowInfoWindowMarker.getId().equals(marker.getId())) {
            resetCurshowMarker();
        }
        if (mapIouList != null && mapIouList.size() > 0) {
            Integer curClickIndex;
            // markers without an index title (e.g. the location marker) fall back to the id lookup
            try {
                // Integer.valueOf throws NumberFormatException for a null or non-numeric title,
                // such as the location marker's.
                curClickIndex = Integer.valueOf(marker.getTitle());
            } catch (NumberFormatException e) {
                curClickIndex = null;
            }
            // For example, with 3 orders the title 2 selects mapIouList.get(2), while the title 5
            // falls through to the id search.
            if (curClickIndex != null && curClickIndex <= mapIouList.size() - 1) {
                curShowInfoWindowMarker = marker;
                curShowInfoWindowIouResponse = mapIouList.get(curClickIndex);
                getMarkerIconView(ICON_TYPE_SELECTED, 50, 50, R.color.puple_deep, 2, mapIouList.get(curClickIndex), marker);
                marker.showInfoWindow();
                // Returning false leaves the tap to the map's default handling; forceMoveCamera
                // makes the camera change that follows skip the reset.
                forceMoveCamera = true;
                return false;
            }
            // Fallback: finds the order whose stored marker id matches, then selects it the same
            // way.
            for (MapIouResponse mapIouResponse : mapIouList) {
                if (marker.getId().equals(mapIouResponse.getMarker_id())) {
                    curShowInfoWindowMarker = marker;
                    curShowInfoWindowIouResponse = mapIouResponse;
                    CircularImage circularImage = (CircularImage) getMarkerIconView(ICON_TYPE_SELECTED, 50, 50, R.color.puple_deep, 2, mapIouResponse, marker).findViewById(R.id.iv_marker_logo);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(circularImage.getCircularBitmap());
                    marker.setIcon(bitmapDescriptor);
                    marker.showInfoWindow();
                    forceMoveCamera = true;
                    return false;
                }
            }
        }
        // With no orders loaded, or no matching order, the tap is consumed, so no info window
        // opens.
        return true;
    }

    /**
     * The info window, drag and map-loaded callbacks are required by the listener interfaces and
     * do nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMapLoaded() {

    }

    //添加infowindow
    @Override
    public View getInfoWindow(Marker marker) {
        // Returns a full custom popup, or null when no order matches, which leaves the map's
        // default. The search pointer is hidden while a popup is built.
        View infoWindow = null;
        if (mapIouList != null && mapIouList.size() > 0) {
            Integer curShowIndex;
            // Unlike onMarkerClick, this parse has no try block around it.
            if ((curShowIndex = Integer.valueOf(marker.getTitle())) != null && curShowIndex <= mapIouList.size() - 1) {
                infoWindow = getLayoutInflater().inflate(R.layout.view_square_map_info_window, null);
                renderInfoWindowByMarker(marker, infoWindow, mapIouList.get(curShowIndex));
                mLocSearchPointer.setVisibility(View.GONE);
                return infoWindow;
            }
            // Matches the order by stored marker id when the title index is out of range.
            for (MapIouResponse mapIouResponse : mapIouList) {
                if (marker.getId().equals(mapIouResponse.getMarker_id())) {
                    infoWindow = getLayoutInflater().inflate(R.layout.view_square_map_info_window, null);
                    renderInfoWindowByMarker(marker, infoWindow, mapIouResponse);
                    mLocSearchPointer.setVisibility(View.GONE);
                    break;
                }
            }
        }
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Fills the popup from the order: avatar, name, relative creation time, and amount with time
     * limit on one line.
     */
    private void renderInfoWindowByMarker(Marker marker, View view, MapIouResponse mapIouResponse) {
        ImageView headPic = (ImageView) view.findViewById(R.id.iv_head_pic);
        if (!TextUtils.isEmpty(mapIouResponse.getHead_pic())) {
            Glide.with(this).load(mapIouResponse.getHead_pic()).placeholder(R.drawable.ic_noheader_male).into(headPic);
        } else {
            headPic.setImageResource(R.drawable.ic_noheader_male);
        }
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(mapIouResponse.getId_card_name());

        TextView createTime = (TextView) view.findViewById(R.id.tv_time);
        createTime.setText(TimeUtils.releaseTime(mapIouResponse.getCreate_time()));
        TextView moneyAndExpire = (TextView) view.findViewById(R.id.tv_money);
        moneyAndExpire.setText("金额: " + mapIouResponse.getAmount() + "      期限: " + mapIouResponse.getTime_limit());
        //operate btn
        TextView operateBtn = (TextView) view.findViewById(R.id.tv_operate_btn);
        // Only PUBLIC_IOU_USER orders get the enabled apply label, but the click listener below is
        // attached for every type and goes through toCreate.
        if (SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type == mapIouResponse.getType()) {
            operateBtn.setEnabled(true);
            operateBtn.setText("我也要申请贷款");
        }
        operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreate();
            }
        });
    }

    /**
     * 判断是否有经纬度信息
     */
    private boolean hasLatAndLng() {
        // True only when both coordinates are set; zero and Double.MIN_VALUE both count as no fix
        // for either one.
        return (!TextUtils.isEmpty("" + ConstantUtils.LATITUDE) && ConstantUtils.LATITUDE != 0. && ConstantUtils.LATITUDE != Double.MIN_VALUE) &&
                (!TextUtils.isEmpty("" + ConstantUtils.LONTITUDE) && ConstantUtils.LONTITUDE != 0. && ConstantUtils.LONTITUDE != Double.MIN_VALUE);
    }

    /**
     * 监听地图移动，趋动改变没有当前marker所在区域的定位按钮显示
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // A pan away from curSearchLoc shows the pointer and the search hint and hides the
        // no-customer text, and moving off the selected marker deselects it. Right after a marker
        // tap, exactly one callback is skipped and the flag is cleared.
        if (!forceMoveCamera) {
            if (!cameraPosition.target.equals(curSearchLoc)) {
                mLocSearchPointer.setVisibility(View.VISIBLE);
                mHasNoCustomer.setVisibility(View.GONE);
                mSearchHint.setVisibility(View.VISIBLE);
            }
            if (curShowInfoWindowMarker != null && !cameraPosition.target.equals(curShowInfoWindowMarker.getPosition())) {
                resetCurshowMarker();
            }
        } else {
            forceMoveCamera = false;
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * 复原当前选中的marker
     */
    private void resetCurshowMarker() {
        // Callers check that curShowInfoWindowMarker is non-null first. The order is resolved from
        // the stored response, else from the title index, else by marker id, and then restored to
        // the 40dp normal style.
        if (curShowInfoWindowMarker.isInfoWindowShown()) {
            curShowInfoWindowMarker.hideInfoWindow();
        }
        if (curShowInfoWindowIouResponse != null) {
            getMarkerIconView(ICON_TYPE_ORIGN, 40, 40, R.color.item_title, 2, curShowInfoWindowIouResponse, curShowInfoWindowMarker);
        } else if (mapIouList != null && mapIouList.size() > 0) {
            Integer curIndex;
            if ((curIndex = Integer.valueOf(curShowInfoWindowMarker.getTitle())) != null && curIndex <= mapIouList.size() - 1) {
                getMarkerIconView(ICON_TYPE_ORIGN, 40, 40, R.color.item_title, 2, mapIouList.get(curIndex), curShowInfoWindowMarker);
            } else {
                for (MapIouResponse mapIouResponse : mapIouList) {
                    if (curShowInfoWindowMarker.getId().equals(mapIouResponse.getMarker_id())) {
                        getMarkerIconView(ICON_TYPE_ORIGN, 40, 40, R.color.item_title, 2, mapIouResponse, curShowInfoWindowMarker);
                        break;
                    }
                }
            }
        }
        curShowInfoWindowMarker = null;
        curShowInfoWindowIouResponse = null;
    }

    private void initLocBroadcastReceiver() {
        receiver = new GaodeMapLocBroadcastReceiver();
        // The action must match the broadcast that the location service sends; the priority only
        // affects ordered broadcasts.
        IntentFilter intentFilter = new IntentFilter("com.fenvaza.GaodeLocSuccess");
        intentFilter.setPriority(8);
        registerReceiver(receiver, intentFilter);
    }

    private class GaodeMapLocBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A successful fix hides the failure banner and searches again through initMapData.
            mTopLocHint.setVisibility(View.GONE);
            initMapData();
        }
    }

    private void toCreate() {
        // Logged-out users go to DialogLoginActivity tagged with the CREATE_PUBLIC_IOU source;
        // logged-in users get sendIfCanPublish, and a successful response opens the creation
        // screen from onDataChanged.
        if (Utility.getAccount(SquareMapActivity.this) == null) {
            Intent intent = new Intent(SquareMapActivity.this, DialogLoginActivity.class);
            intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.CREATE_PUBLIC_IOU.source);
            startActivity(intent);
        } else {
            ac.sendIfCanPublish(getNetworkHelper(), this);
        }
    }

    private void showHintPopwindow() {
        // Focusable, so the popup takes input while it is shown. mLocSearchPointer is only the
        // anchor for its window, and the popup is centred on the screen.
        squareHintPopwindow.setFocusable(true);
        squareHintPopwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        squareHintPopwindow.showAtLocation(mLocSearchPointer, Gravity.CENTER, 0, 0);
        squareHintPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mTvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only this button saves the flag, so closing the popup any other way lets it
                // appear again after the next nearby response.
                SharedPreferencesUtils.saveHasShowSquareIntro(SquareMapActivity.this);
                SquareMapActivity.this.squareHintPopwindow.dismiss();
            }
        });
    }
}
