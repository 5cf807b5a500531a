/*
 * Shows a small, non-interactive map preview of nearby public IOU users on the discover page and
 * routes taps to the full square map or to publishing an IOU. The constructor fetches nearby
 * users, and initView sets up the MapView and centres it. The centre is the live location, else a
 * location saved in shared preferences, else a fixed default. Network replies come back through
 * onDataChanged, which redraws one avatar marker per user plus the own-position marker. Lifecycle
 * callbacks are forwarded to the MapView, and clicks are reported to an analytics aspect through a
 * join point built once when the class loads.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.iou.MapIouResponse;
import com.fenvaza.mill.service.GaodeLocationService;
import com.fenvaza.mill.ui.CreatePublicIou_Activity;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapActivity;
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
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for both map clicks and marker clicks so that any tap on the preview, including on an
 * avatar, opens the full square map.
 */
public class ModuleSquareMap extends BaseModule implements AMap.OnMapClickListener, AMap.OnMarkerClickListener {

    /**
     * Zoom, bearing and tilt are used together in every CameraPosition this class builds, so the
     * preview always shows a flat, north-up view at zoom 12.
     */
    public static final float MAP_DEFAULT_ZOOM_LEVEL = 12f;
    public static final float MAP_DEFAULT_BEARING = 0f;
    public static final float MAP_DEFAULT_TILT = 0f;
    private AMap aMap;
    /**
     * Fallback centre used when there is neither a live location nor a saved one.
     */
    public final static LatLng MAP_DEFAULT_LOC = new LatLng(31.228833, 121.475190);
    /**
     * Set only by initMap when the saved preferences JSON has both "lat" and "lng". It is read as
     * the second choice of coordinates by requestData and onDataChanged.
     */
    private JSONObject recordLocJson;
    private MapView mSampleMap;
    private LinearLayout mLlSampleMapZone;
    private TextView mTvDiscoverLoanHint;
    private TextView mTvDiscoverHint;
    private LinearLayout mLlDiscoverHint;
    /**
     * Replaced with each find_nearby reply; geneNewMarker writes the created marker's id back into
     * each element.
     */
    private List<MapIouResponse> mapIouList;
    private RelativeLayout mRlToPublishIou;
    /**
     * Filled by preClinit in the static initializer, so it is already set before any onClick can
     * run.
     */
    private static JoinPoint.StaticPart onClickJoinPointStaticPart = null;

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_square_map;
    }

    private String moduleName;

    /**
     * The module name is stored before requestData runs because requestData uses it to choose
     * between hiding the hint row and showing the name as hint text.
     */
    public ModuleSquareMap(Context context, String modulePinYin, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.moduleName = modulePinYin;
        requestData();
    }

    @Override
    protected void initView(View baseView) {
        // All views are looked up before initMap, which needs mSampleMap, and before listeners are
        // attached to them.
        mTvDiscoverLoanHint = (TextView) findViewById(R.id.discover_loan_hint);
        mLlSampleMapZone = (LinearLayout) findViewById(R.id.ll_sample_map_zone);
        mSampleMap = (MapView) findViewById(R.id.sample_map);
        mRlToPublishIou = (RelativeLayout) findViewById(R.id.rl_to_publish_iou);

        initMap();
        setModuleOnclickListner();
    }

    private void setModuleOnclickListner() {
        mSampleMap.setOnClickListener(this);
        mLlSampleMapZone.setOnClickListener(this);
        mRlToPublishIou.setOnClickListener(this);
    }

    @Override
    public void requestData() {
        // An empty module name hides the whole hint row; otherwise the name replaces the hint
        // text.
        if(TextUtils.isEmpty(moduleName)){
            mLlDiscoverHint = (LinearLayout) moduleView.findViewById(R.id.ll_discover_hint);
            mLlDiscoverHint.setVisibility(View.GONE);
        }else{
            mTvDiscoverHint = (TextView) moduleView.findViewById(R.id.discover_loan_hint);
            mTvDiscoverHint.setText(moduleName);
        }

        // Chooses coordinates in the same order as initMap. Live coordinates come first, then
        // recordLocJson, then MAP_DEFAULT_LOC. The request always takes longitude before latitude.
        if(hasLatAndLng()){
            ac.sendFindNearbyRequest(getNetworkHelper(),context, String.valueOf(ConstantUtils.LONTITUDE), String.valueOf(ConstantUtils.LATITUDE), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
            try {
                // Saves the live position as {"lat","lng"} strings, so a later start without a
                // location fix can centre on it through initMap.
                JSONObject locJson = new JSONObject();
                locJson.put("lat",String.valueOf(ConstantUtils.LATITUDE));
                locJson.put("lng",String.valueOf(ConstantUtils.LONTITUDE));
                SharedPreferencesUtils.saveSquareMapLocJsonString(context,locJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                // Both keys are checked before reading, so getString cannot throw for a missing
                // key here.
                if(recordLocJson!=null&&recordLocJson.has("lat")&&recordLocJson.has("lng")){
                    ac.sendFindNearbyRequest(getNetworkHelper(),context, recordLocJson.getString("lng"), recordLocJson.getString("lat"), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
                } else {
                    ac.sendFindNearbyRequest(getNetworkHelper(),context, String.valueOf(MAP_DEFAULT_LOC.longitude), String.valueOf(MAP_DEFAULT_LOC.latitude), SquareMapFilterTypeEnum.PUBLIC_IOU_USER.type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        /** aop 统计点击事件 **/
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPointStaticPart, this, this, view);
        try {
            // The map area opens the full square map; the publish row goes through the login check
            // in toCreate. Other views only reach the analytics call in finally.
            if (view.getId() == R.id.ll_sample_map_zone) {
                DataPointUtils.setUmengBuriedPoint(context, "fx_gc", "\u53d1\u73b0\u9875\u9762\u70b9\u51fb\u4fe1\u8d37\u5e7f\u573a\uff0c\u8fdb\u5165\u4fe1\u8d37\u5e7f\u573a\u5730\u56fe\u89c6\u56fe");
                onClickBuriedPoint("dt");
                Intent intentfind = new Intent(context, SquareMapActivity.class);
                ((Activity) context).startActivity(intentfind);
            } else if (view.getId() == R.id.rl_to_publish_iou) {
                toCreate();
            }
        } finally {
            // Placed in finally so the click is still reported when starting an activity throws.
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }

    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String method) {
        try {
            // Replies are told apart by their request method string. Any other method is ignored.
            if ("loanOrder/find_nearby.json?ver=2.5.3".equals(method)) {
                // Clears old markers, including the own-position one, so repeated replies do not
                // stack duplicates. That is why the own-position marker is re-added below.
                if(aMap!=null){
                    aMap.clear();
                }

                if(mapIouList!=null){
                    mapIouList.clear();
                }
                // The reply's "detail" is itself a JSON string that holds the centre "lng"/"lat"
                // and the user "list". A parse failure or a missing key falls into the outer catch
                // and shows the error toast.
                String data = responseBean.getData();
                JSONObject mapIouJson = new JSONObject(data);
                String detail = mapIouJson.getString("detail");
                JSONObject detailJson = new JSONObject(detail);
                String lng = detailJson.getString("lng");
                String lat = detailJson.getString("lat");
                String list = detailJson.getString("list");
                mapIouList = JSON.parseArray(list, MapIouResponse.class);
                if(mapIouList!=null&&mapIouList.size()>0){
                    addInitMarkerFromResponse(mapIouList);

                }

                // The camera follows the centre the server returns, not the coordinates that were
                // sent.
                LatLng curLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(curLatLng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));

                // Redraws the own-position marker from the same source the request used: live
                // coordinates, else the saved location. With neither, no own marker is drawn.
                if(hasLatAndLng()){
                    addCurLocMarker();
                } else {
                    try {
                        if(recordLocJson!=null&&recordLocJson.has("lat")&&recordLocJson.has("lng")){
                            addRecordLocMarker(recordLocJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if ("loanOrder/if_can_publish.json?ver=2.5.3".equals(method)) {
                // The publish check answers with a "link_type" in its detail. A value of 0 opens
                // the create screen, 1 opens a web page at "link_url", and any other value only
                // records the analytics point.
                String data = responseBean.getData();
                JSONObject ifCanPublishJson = new JSONObject(data);
                String detailString = ifCanPublishJson.getString("detail");
                JSONObject detailJsonObject = new JSONObject(detailString);
                Integer link_type = detailJsonObject.getInt("link_type");
                String link_url = detailJsonObject.getString("link_url");
                onClickBuriedPoint("dt-sq");
                if(link_type == 0){
                    Intent intentfind = new Intent(context, CreatePublicIou_Activity.class);
                    ((Activity)context).startActivity(intentfind);
                } else if(link_type==1){
                    Intent live = new Intent(context, WebActivity.class);
                    live.putExtra("url", link_url);
                    ((Activity)context).startActivity(live);
                }
            }
        } catch (Exception e) {
            // One generic error toast covers every parse or navigation failure in both reply
            // branches.
            ToastUtils.showToast(context, ((Activity) context).getString(R.string.error), false,0);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The MapView must get the host's resume so that its rendering restarts.
        mSampleMap.onResume();
        int locStatus = GaodeLocationUtils.isLocSuccess((Activity) context, getNetworkHelper(),ac);
        // For any location status other than 0 or 1, a fresh fix is requested with
        // forceUpdateLocNeedBroadcast set. This only happens when the shared location client
        // exists.
        if(1!=locStatus&&0!=locStatus){
            if(GaodeLocationService.mLocationClient!=null){
                GaodeLocationService.forceUpdateLocNeedBroadcast = true;
                GaodeLocationService.mLocationClient.startLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Markers are cleared before the MapView is destroyed and releases its map.
        aMap.clear();
        mSampleMap.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSampleMap.onSaveInstanceState(outState);
    }

    /**
     * Must run after mSampleMap is found. MapView.onCreate has to receive the host activity's
     * saved state before getMap returns a usable map.
     */
    private void initMap() {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        Bundle bundle = ((NewBaseActivity) context).getSavedInstanceState();
        mSampleMap.onCreate(bundle);

        // The null check keeps an already obtained map instead of fetching it again.
        if (aMap == null) {
            aMap = mSampleMap.getMap();
        }

        setUpMap();

        // Centring order is the live position with its marker, then a saved {"lat","lng"} with its
        // marker, then MAP_DEFAULT_LOC with no marker. If the saved string is not valid JSON, the
        // catch leaves the camera unmoved.
        LatLng curLatLng = null;
        if(hasLatAndLng()){
            curLatLng=addCurLocMarker();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(curLatLng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
        }else{
            String locJsonString = SharedPreferencesUtils.getSquareMapLocJsonString(context);
            if(!TextUtils.isEmpty(locJsonString)){
                JSONObject locJson;
                try {
                    locJson = new JSONObject(locJsonString);
                    if(locJson.has("lat")&&locJson.has("lng")){
                        recordLocJson = locJson;
                        LatLng latlng = addRecordLocMarker(locJson);
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_DEFAULT_LOC, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MAP_DEFAULT_LOC, MAP_DEFAULT_ZOOM_LEVEL, MAP_DEFAULT_TILT, MAP_DEFAULT_BEARING)));
            }
        }
    }

    /**
     * Returns true only when both global coordinates are neither 0 nor Double.MIN_VALUE. For
     * example, LATITUDE 0 gives false, so callers fall back to the saved or default location.
     */
    private boolean hasLatAndLng() {
        return !TextUtils.isEmpty(""+ConstantUtils.LATITUDE)&&ConstantUtils.LATITUDE!=0&&ConstantUtils.LATITUDE!=Double.MIN_VALUE&&
                !TextUtils.isEmpty(""+ConstantUtils.LONTITUDE)&&ConstantUtils.LONTITUDE!=0&&ConstantUtils.LONTITUDE!=Double.MIN_VALUE;
    }

    /**
     * Places the current-location icon at the live global coordinates and returns that point for
     * centring the camera.
     */
    private LatLng addCurLocMarker() {
        LatLng curLatLng = new LatLng(ConstantUtils.LATITUDE, ConstantUtils.LONTITUDE);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(curLatLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.cur_location));
        aMap.addMarker(markerOption);
        return curLatLng;
    }

    /**
     * Coordinates are stored as strings, so they are parsed with Double.valueOf. A non-numeric
     * value throws NumberFormatException, which is not a JSONException.
     */
    private LatLng addRecordLocMarker(JSONObject locJson) throws JSONException {
        LatLng latlng = new LatLng(Double.valueOf(locJson.getString("lat")), Double.valueOf(locJson.getString("lng")));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.cur_location));
        aMap.addMarker(markerOption);
        return latlng;
    }

    /**
     * After the single-setting calls, setAllGesturesEnabled(false) turns off every gesture. The
     * preview does not pan or zoom, and taps still reach onMapClick and onMarkerClick.
     */
    private void setUpMap() {
        aMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加点击markers事件监听器
        // 设置logo位置
        aMap.getUiSettings().setLogoPosition(2);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        aMap.getUiSettings().setTiltGesturesEnabled(false);//设置不允许通过手势使地图倾斜
        aMap.getUiSettings().setRotateGesturesEnabled(false);//设置不允许通过手势旋转地图
        aMap.getUiSettings().setZoomControlsEnabled(false);//显示或隐藏缩放按钮
        aMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * A missing account opens the login dialog instead of the publish check. The tracking value
     * sent along is tab, module and "dt-sq" joined by underscores, for example "t_m_dt-sq" for "t"
     * and "m".
     */
    private void toCreate() {
        if (null == Utility.getAccount(context)) {
            Intent loginIntent = new Intent(context, DialogLoginActivity.class);
            loginIntent.putExtra("buriedPointAfterSucc", tabTrackValue + "_" + moduleTrackValue + "_dt-sq");
            loginIntent.putExtra(QuickLoginSourceEnum.KEY,QuickLoginSourceEnum.CREATE_PUBLIC_IOU.source);
            ((Activity)context).startActivity(loginIntent);
        } else {
            ac.sendIfCanPublish(getNetworkHelper(),context);
        }
    }

    /**
     * Each user gets a 40x40 dp avatar with a 2 dp border in the item_title colour.
     */
    private void addInitMarkerFromResponse(List<MapIouResponse> response){
        for (MapIouResponse cmr : response) {
            geneNewMarker(40,40,R.color.item_title,2, cmr);
        }
    }

    /**
     * The marker icon is a snapshot of the inflated view taken by
     * BitmapDescriptorFactory.fromView. The avatar image must therefore be set before the
     * snapshot, or the marker shows an empty logo.
     */
    private View geneNewMarker(int width, int height, int insideColorRes, int thickness, final MapIouResponse mapIouResponse) {
        final View customMarker = LayoutInflater.from(context).inflate(R.layout.view_square_map_custom_marker, null);
        final CircularImage markerLogo = (CircularImage) customMarker.findViewById(R.id.iv_marker_logo);

        // Width and height arrive in dp and are turned into pixels for the current screen density.
        ViewGroup.LayoutParams params = markerLogo.getLayoutParams();
        params.width = DensityUtils.dip2px(context, width);
        params.height = DensityUtils.dip2px(context, height);
        markerLogo.setLayoutParams(params);

        markerLogo.setBorderColor(getResources().getColor(insideColorRes));
        markerLogo.setBorderWidth(DensityUtils.dip2px(context, thickness));

        // With a head picture URL, the marker is added only when Glide delivers the bitmap, so
        // avatar markers appear asynchronously and in any order. Without a URL, the marker is
        // added at once with the placeholder.
        if(!TextUtils.isEmpty(mapIouResponse.getHead_pic())){
            Glide.with(context).load(mapIouResponse.getHead_pic()).asBitmap().placeholder(R.drawable.ic_noheader).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Coordinates come as strings and are parsed here. The marker id is saved on
                    // the item so that it can be matched to its map marker.
                    int indexOf = mapIouList.indexOf(mapIouResponse);
                    MarkerOptions markerOption = new MarkerOptions();
                    LatLng curLatLng = new LatLng(Double.valueOf(mapIouResponse.getLat()), Double.valueOf(mapIouResponse.getLng()));
                    markerOption.position(curLatLng);
                    markerLogo.setImageBitmap(resource);
                    Marker marker = aMap.addMarker(markerOption);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(customMarker);
                    marker.setIcon(bd);
                    mapIouResponse.setMarker_id(marker.getId());
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load reuses the success path with the placeholder decoded as a
                    // bitmap. Failed users still get a marker.
                    onResourceReady(BitmapFactory.decodeResource(getResources(), R.drawable.ic_noheader), null);
                }
            });
        } else {
            // Same steps as the asynchronous path, run synchronously with the placeholder
            // resource.
            int indexOf = mapIouList.indexOf(mapIouResponse);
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


    /**
     * Any tap on the preview records the square-map analytics point and opens the full map.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        DataPointUtils.setUmengBuriedPoint(context, "fx_gc", "\u53d1\u73b0\u9875\u9762\u70b9\u51fb\u4fe1\u8d37\u5e7f\u573a\uff0c\u8fdb\u5165\u4fe1\u8d37\u5e7f\u573a\u5730\u56fe\u89c6\u56fe");
        Intent intentfind = new Intent(context, SquareMapActivity.class);
        ((Activity) context).startActivity(intentfind);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        DataPointUtils.setUmengBuriedPoint(context, "fx_gc", "\u53d1\u73b0\u9875\u9762\u70b9\u51fb\u4fe1\u8d37\u5e7f\u573a\uff0c\u8fdb\u5165\u4fe1\u8d37\u5e7f\u573a\u5730\u56fe\u89c6\u56fe");
        Intent intentfind = new Intent(context, SquareMapActivity.class);
        ((Activity) context).startActivity(intentfind);
        // Returning true marks the marker click as handled, so the map does not run its default
        // marker behaviour after opening the full map.
        return true;
    }

    // ======================= 点击事件统计 =======================
    static {
        // Runs once at class load, before any instance can receive a click.
        preClinit();
    }

    /**
     * Builds the static join point part describing onClick's execution signature. onClick combines
     * it with each click's view to report the event to the analytics aspect.
     */
    private static void preClinit() {
        Factory factory = new Factory("ModuleSquareMap.java", ModuleSquareMap.class);
        onClickJoinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenvaza.mill.ui.mainmodule.ModuleSquareMap", "android.view.View", "v", "", "void"), 170);
    }
}
