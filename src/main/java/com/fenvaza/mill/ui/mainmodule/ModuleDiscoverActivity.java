/*
 * Hosts a discover screen whose body is a vertical stack of modules built from a remotely loaded
 * module list. A pull-to-refresh scroll view wraps the stack. Pulling down reloads the module
 * list, or refreshes the module itself when the list holds only one loan-book module. Pulling up
 * asks the last module to load more. Modules report back through moduleRefreshCallBack to stop the
 * pull indicator. Lifecycle events are passed on to every child module. A city filter label is
 * chosen from the saved city, then a global city, then a fallback, and the picker screen updates
 * it.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.SelectCityAc;
import com.fenvaza.mill.ui.enums.TabActivityEnum;
import com.fenvaza.mill.ui.mainmodule.manager.ModuleManager;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.DisplayUtil;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.wheel.adapter.PublicDetailInfoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ContentView(R.layout.activity_module_discover)
public class ModuleDiscoverActivity extends NewBaseActivity implements BaseModule.ModuleChangeCallBack {

    /**
     * Intent extra keys read in initTop for the title text and the tracking value passed to
     * modules.
     */
    public static final String KEY_TAB_TITLE = "tab_title";
    public static final String KEY_TAB_TRACK_VALUE = "tab_track_value";

    @ContentWidget(R.id.tv_discover_title)
    private TextView discoverTitle;

    @ContentWidget(R.id.iv_cover)
    private ImageView mCover;
    @ContentWidget(R.id.iv_left_address_filter)
    private View mAddressFilter;
    @ContentWidget(R.id.tv_left_current_address)
    private TextView addressFilter;
    @ContentWidget(R.id.pull_refresh)
    private PullToRefreshScrollView pullToRefreshScrollView;
    @ContentWidget(R.id.ll_content)
    private LinearLayout mLlContent;
    @ContentWidget(R.id.rl_connect_failed)
    private RelativeLayout mConnectFailed;

    protected String tabTrackValue;

    /**
     * Scroll view height recorded after modules are added; onResume puts it back onto the layout
     * params. Null until the first successful load.
     */
    private Integer frameHeight;

    /**
     * Parsed module descriptors. Child i of mLlContent is the view built from entry i, which the
     * pull-up handler depends on.
     */
    private List<Module> moduleList;

    /**
     * Request code for the city picker, checked in onActivityResult.
     */
    private static final int REQ_LOC = 2;

    @Override
    public void initTop() {
        // The title view keeps its layout text when the extra is absent or empty.
        String discoverTitleName = getIntent().getStringExtra(KEY_TAB_TITLE);
        if (!TextUtils.isEmpty(discoverTitleName)) {
            discoverTitle.setText(discoverTitleName);
        }
        tabTrackValue = getIntent().getStringExtra(KEY_TAB_TRACK_VALUE);
        mCover.setMaxWidth(DensityUtils.getDisplayWidth(this));
        // The cover may be up to 2.4 times the screen width in height, for example 2592 px on a
        // 1080 px wide screen.
        mCover.setMaxHeight((int) (DensityUtils.getDisplayWidth(this) * 2.4));
    }

    @Override
    public void initView() {
        ViewGroup.LayoutParams layoutParams = pullToRefreshScrollView.getLayoutParams();
        // The scroll area gets the window height minus 120dp.
        layoutParams.height = DisplayUtil.getWindowHeight(this) - DisplayUtil.dip2px(this, 120);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks set in
        // setRefreshListner.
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
        setRefreshListner();
        mAddressFilter.setOnClickListener(this);
        mConnectFailed.setOnClickListener(this);
    }

    private void setRefreshListner() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshScrollView.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // When the screen holds exactly one module and it is the loan-book type, that
                // module refreshes itself. Otherwise the whole module list is fetched again and
                // the stack is rebuilt in onDataChanged.
                if (moduleList != null && moduleList.size() == 1 && ModuleManager.ModuleTypeEnum.LOAN_BOOK.id == moduleList.get(0).moduleType) {
                    BaseModule baseModule = (BaseModule) mLlContent.getChildAt(0);
                    baseModule.onParentPulldownToRefreshModuleSelf(ModuleDiscoverActivity.this);
                } else {
                    ac.getModuleList(getNetworkHelper(),
                            ModuleDiscoverActivity.this,
                            TabActivityEnum.DISCOVER.tab_id);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Load-more goes only to the last module, whose view is the last child. With no
                // modules loaded, the pull does nothing here.
                if (moduleList != null && moduleList.size() > 0) {
                    BaseModule baseModule = (BaseModule) mLlContent.getChildAt(moduleList.size() - 1);
                    baseModule.onParentPullupToLoadMore(ModuleDiscoverActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        ac.getModuleList(getNetworkHelper(),
                ModuleDiscoverActivity.this, TabActivityEnum.DISCOVER.tab_id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_address_filter) {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("click", "城市切换");
            // The analytics event records whether an account is logged in when the city switch is
            // tapped.
            properties.put("is_login", getAccount() == null ? false : true);
            DataPointUtils.addSensorsData("iou_index", properties);
            Intent intent = new Intent(this, SelectCityAc.class);
            intent.putExtra("selectCityType", 3);//标注用来过滤的城市列表
            startActivityForResult(intent, REQ_LOC);
        }
        else if (v.getId() == R.id.rl_connect_failed) {
            // Tapping the failure view retries the module-list request.
            ac.getModuleList(getNetworkHelper(),
                    ModuleDiscoverActivity.this, TabActivityEnum.DISCOVER.tab_id);
        }
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String urls) {
        try {
            // Only the module-list response rebuilds the screen; responses for other URLs fall
            // through untouched.
            if ("layout_config/module_list.json?ver=2.5.3".equals(urls)) {
                mCover.setVisibility(View.GONE);
                mConnectFailed.setVisibility(View.GONE);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                mLlContent.setVisibility(View.VISIBLE);
                if (mLlContent != null)
                    mLlContent.removeAllViewsInLayout();
                if (moduleList != null)
                    moduleList.clear();
                JSONObject detailObject = new JSONObject(
                        responseBean.getData());
                String detailJsonString = detailObject.getString("detail");
                moduleList = JSON.parseArray(detailJsonString, Module.class);
                if (moduleList != null && moduleList.size() > 0) {
                    for (Module module : moduleList) {
                        // An empty tracking value from the intent is replaced once with "fx" and
                        // kept for later loads.
                        if (TextUtils.isEmpty(tabTrackValue)) {
                            tabTrackValue = "fx";
                        }
                        // Each descriptor becomes a module view through ModuleManager, added in
                        // list order.
                        mLlContent.addView(ModuleManager.geneViewByModule(this, tabTrackValue, module));
                    }
                    pullToRefreshScrollView.onRefreshComplete();
                    frameHeight = pullToRefreshScrollView.getHeight();
                } else {
                    mCover.setVisibility(View.GONE);
                    mConnectFailed.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.setVisibility(View.GONE);
                    mLlContent.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
            pullToRefreshScrollView.onRefreshComplete();
            loadFail();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each child is cast to BaseModule, so every view added to mLlContent must be a module.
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
        // Label priority: the city saved from the picker, then ConstantUtils.city, then the "定位"
        // prompt.
        String filterAddress = SharedPreferencesUtils.getSelectedCity(ModuleDiscoverActivity.this, getApplicationInfo().packageName);
        if (!TextUtils.isEmpty(filterAddress)) {
            addressFilter.setText(filterAddress);
        } else {
            if (!TextUtils.isEmpty(ConstantUtils.city)) {
                addressFilter.setText(ConstantUtils.city);
            } else {
                addressFilter.setText("定位");
            }
        }
        // Puts back the height measured after the last successful load, replacing the window-based
        // height set in initView.
        if (frameHeight != null && frameHeight != -1) {
            ViewGroup.LayoutParams layoutParams = pullToRefreshScrollView.getLayoutParams();
            layoutParams.height = frameHeight;
            pullToRefreshScrollView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child modules are destroyed after the activity's own onDestroy.
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            BaseModule baseModule = (BaseModule) mLlContent.getChildAt(i);
            baseModule.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and destroys each module right away; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            for (int i = 0; i < mLlContent.getChildCount(); i++) {
                BaseModule baseModule = (BaseModule) mLlContent.getChildAt(i);
                baseModule.onDestroy();
            }
        }
        // Returning true for back consumes the key, so the superclass does not handle back again
        // after the manual finish.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void moduleRefreshCallBack() {
        // Called by modules when their data arrives, to stop the pull indicator they were started
        // by.
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city-picker request with result code 9 is acted on. A non-empty city is shown
        // and saved, so later onResume calls show it too.
        if (requestCode == REQ_LOC && resultCode == 9) {
            String filterAddress = data.getStringExtra("filterAddress");
            if (!TextUtils.isEmpty(filterAddress)) {
                addressFilter.setText(filterAddress);
                SharedPreferencesUtils.saveSelectedCity(ModuleDiscoverActivity.this, getApplicationInfo().packageName, filterAddress);
            }
        }
    }

    /**
     * Hides the content and cover and shows the failure view, which retries the module-list
     * request when tapped.
     */
    public void loadFail() {
        pullToRefreshScrollView.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        mConnectFailed.setVisibility(View.VISIBLE);
    }

    /***
     * 重新计算ListView的高度
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        PublicDetailInfoAdapter listAdapter = (PublicDetailInfoAdapter) listView
                .getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }
}
