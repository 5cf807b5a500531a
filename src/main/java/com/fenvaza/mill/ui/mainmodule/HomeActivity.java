/*
 * Hosts the home tab as a vertical stack of module views built from a server-supplied module list,
 * inside a pull-to-refresh scroll view. initData wires the scroll and refresh listeners and asks
 * ac for the list. onDataChanged tells replies apart by URL string: the module-list reply rebuilds
 * the stack, and the daily-activity reply may open an image popup. Lifecycle calls (resume, save
 * state, destroy) are forwarded to each child. Every child of mLlContent is cast to BaseModule, so
 * only module views may be added to it.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.ui.enums.TabActivityEnum;
import com.fenvaza.mill.ui.mainmodule.manager.ModuleManager;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.DisplayUtil;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_home_new)
public class HomeActivity extends NewBaseActivity implements BaseModule.ModuleChangeCallBack {

    @ContentWidget(R.id.iv_cover)
    private ImageView mCover;
    @ContentWidget(R.id.rl_connect_failed)
    private RelativeLayout mConnectFailed;
    @ContentWidget(R.id.pull_refresh)
    private PullToRefreshScrollView pullToRefreshScrollView;
    @ContentWidget(R.id.ll_content)
    private LinearLayout mLlContent;
    @ContentWidget(R.id.txt_home_bar)
    private TextView txtBar;
    /**
     * Intent extra keys read in initTop: one sets the bar text, the other the tracking value
     * passed to every module.
     */
    public static final String KEY_TAB_TITLE = "tab_title";
    public static final String KEY_TAB_TRACK_VALUE = "tab_track_value";
    /**
     * When no extra supplies it, onDataChanged sets it to "sy" before building the modules.
     */
    protected String tabTrackValue;

    /**
     * Stays null until Glide delivers the activity picture, which is why the click handlers check
     * it before dismissing.
     */
    private PopupWindow picAdverPopwindow;

    /**
     * Replaced on each successful module-list reply. The pull handlers use its size to pick
     * children of mLlContent, so each module must map to exactly one child, in the same order.
     */
    private List<Module> moduleList;
    /**
     * Set to the scroll view's height after a successful load and reapplied in onResume. It stays
     * null until then, and onResume skips it while null.
     */
    private Integer frameHeight;

    @Override
    public void initTop() {
        String tabTitle = getIntent().getStringExtra(KEY_TAB_TITLE);
        if (!TextUtils.isEmpty(tabTitle)) {
            txtBar.setText(tabTitle);
        }
        tabTrackValue = getIntent().getStringExtra(KEY_TAB_TRACK_VALUE);

        // The cover may take the full screen width and up to 2.4 times that height, e.g. 1080 px
        // wide gives a 2592 px maximum height.
        mCover.setMaxWidth(DensityUtils.getScreenWidth(this));
        mCover.setMaxHeight((int) (DensityUtils.getScreenWidth(this) * 2.4));
    }


    @Override
    public void initView() {
        // Fixes the scroll view to the window height minus 72 dp, so it does not fill the space of
        // the bar above it.
        pullToRefreshScrollView.getLayoutParams().height = DisplayUtil.getWindowHeight(this)
                - DisplayUtil.dip2px(this, 72);
        // BOTH enables pull-down refresh and pull-up load, which are handled separately in
        // initData.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = pullToRefreshScrollView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshScrollView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示

        // Tapping the failure layout retries the module-list request (see onClick).
        mConnectFailed.setOnClickListener(this);

    }

    @Override
    public void initData() {
        pullToRefreshScrollView.setOnSscrollListener(new PullToRefreshScrollView.OnSscrollListener() {

            @Override
            public void onSScroll(int scrollY) {
                // Shows the bar only once the content has scrolled further than the bar's own
                // layout height, and hides it again when scrolled back above that point.
                if (scrollY > txtBar.getLayoutParams().height) {
                    txtBar.setVisibility(View.VISIBLE);
                } else {
                    txtBar.setVisibility(View.GONE);
                }

            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A screen made of a single LOAN_BOOK module refreshes only that module, which
                // ends the indicator later through moduleRefreshCallBack. Any other layout reloads
                // the whole module list.
                if (moduleList != null && moduleList.size() == 1 && ModuleManager.ModuleTypeEnum.LOAN_BOOK.id == moduleList.get(0).moduleType) { //下拉刷新计划书
                    BaseModule baseModule = (BaseModule) mLlContent.getChildAt(0);
                    baseModule.onParentPulldownToRefreshModuleSelf(HomeActivity.this);
                } else {
                    ac.getModuleList(getNetworkHelper(), HomeActivity.this,
                            TabActivityEnum.HOME.tab_id);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up is passed only to the last module, at index moduleList.size() - 1. With
                // no modules loaded, nothing is called and the indicator is not completed here.
                if (moduleList != null && moduleList.size() > 0) {
                    BaseModule baseModule = (BaseModule) mLlContent.getChildAt(moduleList.size() - 1);
                    baseModule.onParentPullupToLoadMore(HomeActivity.this);
                }
            }
        });
        // First load; the reply comes back through onDataChanged.
        ac.getModuleList(getNetworkHelper(), this,
                TabActivityEnum.HOME.tab_id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_connect_failed) {
            ac.getModuleList(getNetworkHelper(), this,
                    TabActivityEnum.HOME.tab_id);
        }
    }

    @Override
    public void onDataChanged(ResponseBean content, String urls) {
        try {
            // Module-list reply: the old views and list are cleared first, so a refresh never
            // appends duplicate modules.
            if ("layout_config/module_list.json?ver=2.5.3".equals(urls)) {
                mCover.setVisibility(View.GONE);
                mConnectFailed.setVisibility(View.GONE);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                mLlContent.setVisibility(View.VISIBLE);
                if (mLlContent != null) {
                    mLlContent.removeAllViews();
                }
                if (moduleList != null) {
                    moduleList.clear();
                }

                // The payload is an object whose "detail" field holds a JSON array string.
                // fastjson parses it into Module objects, and any parse error falls through to the
                // catch below.
                JSONObject json = new JSONObject(content.getData());
                String detailJsonString = json.getString("detail");
                moduleList = JSON.parseArray(detailJsonString, Module.class);
                if (null != moduleList && moduleList.size() > 0) {
                    for (Module module : moduleList) {
                        if (TextUtils.isEmpty(tabTrackValue)) {
                            tabTrackValue = "sy";//首页
                        }
                        // One view per module, added in list order. That order is what the pull-up
                        // handler relies on when it takes the last child.
                        View view = ModuleManager.geneViewByModule(this, tabTrackValue, module);

                        mLlContent.addView(view);
                    }
                    pullToRefreshScrollView.onRefreshComplete();
                    // The height is recorded only after a non-empty load, for onResume to restore.
                    frameHeight = pullToRefreshScrollView.getHeight();
                } else {
                    // A null or empty list shows the failure layout, the same one loadFail shows.
                    mCover.setVisibility(View.GONE);
                    mConnectFailed.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.setVisibility(View.GONE);
                    mLlContent.setVisibility(View.GONE);
                }
            } else if ("module_data/get_daily_activity.json?ver=2.5.3".equals(urls)) {
                ac.dismissProgess();

                JSONObject json = new JSONObject(content.getData());
                String contentDetail = json.getString("detail");
                JSONObject jsonDetail = new JSONObject(contentDetail);
                if (jsonDetail.has("pic_url")) {
                    SharedPreferencesUtils.saveDailyActivityJsonString(this, contentDetail);
                    showDailyActivity();
                }
            }
        } catch (Exception e) {
            // Any failure shows a generic error toast. Only a module-list failure also stops the
            // refresh indicator and switches to the failure layout; a daily-activity failure
            // leaves the screen as it was.
            ToastUtils.showToast(this, getString(R.string.error), false, Toast.LENGTH_SHORT);
            if ("layout_config/module_list.json?ver=2.5.3".equals(urls)) {
                pullToRefreshScrollView.onRefreshComplete();
                loadFail();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each module writes its own state into the same Bundle, so modules must use keys that do
        // not clash.
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            BaseModule baseModule = (BaseModule) mLlContent.getChildAt(i);
            baseModule.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            BaseModule baseModule = (BaseModule) mLlContent.getChildAt(i);
            baseModule.onResume();
        }
        // The daily activity is requested on every resume, but only with a logged-in account and
        // when preferences allow showing it. showDailyActivity repeats this check before
        // displaying.
        if (Utility.getAccount(this) != null && SharedPreferencesUtils.checkCouldShowDailyActivity(this)) {
            ac.sendGetDailyActivityRequest(getNetworkHelper(), this);
        }

        // Reapplies the height captured after loading. This replaces the window-based height set
        // in initView.
        if (frameHeight != null && frameHeight != -1) {
            ViewGroup.LayoutParams params = pullToRefreshScrollView.getLayoutParams();
            params.height = frameHeight;
            pullToRefreshScrollView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are notified after the activity's own teardown.
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            BaseModule baseModule = (BaseModule) mLlContent.getChildAt(i);
            baseModule.onDestroy();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always finishes this screen and tells every module it is destroyed; other keys
            // get the default handling.
            finish();
            for (int i = 0; i < mLlContent.getChildCount(); i++) {
                BaseModule baseModule = (BaseModule) mLlContent.getChildAt(i);
                baseModule.onDestroy();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Called by modules when their own refresh or load-more ends, so the shared pull indicator
     * stops.
     */
    @Override
    public void moduleRefreshCallBack() {
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void showDailyActivity() throws JSONException {
        // All three conditions must hold: an account, permission from preferences, and a stored
        // non-empty JSON. A missing "pic_url" or "target_url" stays an empty string. The show time
        // is saved right after the popup is requested, which is what later calls to
        // checkCouldShowDailyActivity can consult.
        if (Utility.getAccount(this) != null && SharedPreferencesUtils.checkCouldShowDailyActivity(this) && !TextUtils.isEmpty(SharedPreferencesUtils.getDailyActivityJsonString(this))) {
            JSONObject json = new JSONObject(SharedPreferencesUtils.getDailyActivityJsonString(this));
            String picUrl = "";
            String targetUrl = "";
            if (json.has("pic_url")) {
                picUrl = json.getString("pic_url");
            }
            if (json.has("target_url")) {
                targetUrl = json.getString("target_url");
            }
            showActivityPopWindow(picUrl, targetUrl);
            SharedPreferencesUtils.saveShowDailyActivityTime(this);
        }
    }


    private void showActivityPopWindow(final String picUrl, final String targetUrl) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        // The popup view is inflated at once, but the window is created and shown only when the
        // bitmap arrives. Until then the picture has no size and picAdverPopwindow stays null.
        final View picAdverView = inflater.inflate(R.layout.activity_pic_adver, null);
        final ImageView mIvActivityPic = (ImageView) picAdverView.findViewById(R.id.iv_activity_pic);
        ImageView mIvClosePicAdver = (ImageView) picAdverView.findViewById(R.id.iv_close_pic_adver);


        Glide.with(this).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                // The picture is sized before the bitmap is set, so the full-screen window opens
                // with the image already scaled.
                calcImageViewSize(picUrl, mIvActivityPic, bitmap);

                mIvActivityPic.setImageBitmap(bitmap);

                picAdverPopwindow = new PopupWindow(picAdverView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);  // 创建PopupWindow对象，其中：
                // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
                // 第三个参数是PopupWindow的高度
                picAdverPopwindow.setFocusable(true);   // 使其聚集

                picAdverPopwindow.setAnimationStyle(R.style.mypopwindow_anim_style);  // 设置动画


                // Anchored to the scroll view and centered, with no offset.
                picAdverPopwindow.showAtLocation(pullToRefreshScrollView, Gravity.CENTER, 0, 0); // 设置PopupWindow显示的位置

                DataPointUtils.setUmengBuriedPoint(HomeActivity.this, "hd_tc", "弹出活动图片");
            }
        });

        mIvActivityPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click reports the target URL to the sensors event "iou_ad_click" and to Umeng,
                // opens RouterActivity with that target, and then closes the popup.
                Map<String, Object> map = new HashMap<>();
                map.put("ad_url", targetUrl);
                DataPointUtils.addSensorsData("iou_ad_click", map);

                DataPointUtils.setUmengBuriedPoint(HomeActivity.this, "hd_tz", "点击活动图片");
                Intent intent = new Intent(HomeActivity.this, RouterActivity.class);
                intent.putExtra(RouterActivity.TARGET, targetUrl);
                startActivity(intent);

                if (null != picAdverPopwindow) {
                    picAdverPopwindow.dismiss();
                }
            }
        });

        mIvClosePicAdver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataPointUtils.setUmengBuriedPoint(HomeActivity.this, "hd_gb", "关闭活动图片");
                if (null != picAdverPopwindow) {
                    picAdverPopwindow.dismiss();
                }
            }
        });
    }


    /**
     * Width is the display width minus 40 dp on each side. Height keeps the bitmap's aspect ratio.
     * For example, with a 1080 px display and dip2px giving 120 px, the width is 840, and a
     * 600×900 bitmap gives ratio 1.5 and height 1260. picUrl is not used here.
     */
    private void calcImageViewSize(String picUrl, ImageView mIvActivityPic, Bitmap bitmap) {
        int screenWidth = DensityUtils.getDisplayWidth(HomeActivity.this);
        int gapWidth = DensityUtils.dip2px(HomeActivity.this, 40);
        int picWidth = screenWidth - gapWidth * 2;

        if (null != bitmap) {
            Float wh = Float.valueOf(bitmap.getHeight()) / Float.valueOf(bitmap.getWidth());
            Float picHeight = Float.valueOf(picWidth) * wh;

            ViewGroup.LayoutParams params = mIvActivityPic.getLayoutParams();

            params.width = picWidth;

            params.height = picHeight.intValue();

            mIvActivityPic.setLayoutParams(params);
        }

    }

    /**
     * Shows the retry layout in place of the content. The click listener added in initView retries
     * from there.
     */
    public void loadFail() {
        pullToRefreshScrollView.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        mConnectFailed.setVisibility(View.VISIBLE);
    }
}
