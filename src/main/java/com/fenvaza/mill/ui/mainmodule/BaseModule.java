/*
 * Base for home-screen modules: a LinearLayout that inflates a subclass-chosen layout into itself
 * and receives network results through its own helper. Subclasses supply the layout and view
 * binding, load through requestData, and may override the lifecycle and pull hooks. Click tracking
 * sends a tab-module-item key.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.utils.DataPointUtils;

public abstract class BaseModule extends LinearLayout implements UIDataListener<ResponseBean>, View.OnClickListener {

    protected Context context;

    protected ApplicationController ac;

    private NetworkHelper<ResponseBean> networkHelper;

    protected View moduleView;

    protected String tabTrackValue;

    protected String moduleTrackValue;

    protected ModuleChangeCallBack moduleChangeCallBack;

    /**
     * getModuleLayoutId and initView run inside this constructor, before any subclass field
     * initializers, so they must not rely on subclass fields.
     */
    public BaseModule(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context);
        this.context = context;
        this.tabTrackValue = tabTrackValue;
        this.moduleTrackValue = moduleTrackValue;

        // The application context must be an ApplicationController and the context an Activity, or
        // these casts throw ClassCastException.
        ac = (ApplicationController) context.getApplicationContext();

        networkHelper = new ReverseRegisterNetworkHelper((Activity) context);
        networkHelper.setUiDataListener(this);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        moduleView = layoutInflater.inflate(getModuleLayoutId(), null);
        // The inflated layout fills the module's width and wraps its height.
        addView(moduleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView(moduleView);
    }

    protected abstract int getModuleLayoutId();

    protected abstract void initView(View moduleView);

    protected NetworkHelper<ResponseBean> getNetworkHelper() {
        return networkHelper;
    }

    public abstract void requestData();

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 模块能够继续显示更多数据时，请重写本方法
     * 外层视图上拉加载更多时，会调用子试图的本方法
     *
     * @param moduleChangeCallBack 模块变化回调
     */
    public void onParentPullupToLoadMore(ModuleChangeCallBack moduleChangeCallBack) {
        // By default the callback is stored and called at once.
        this.moduleChangeCallBack = moduleChangeCallBack;
        this.moduleChangeCallBack.moduleRefreshCallBack();
    }

    /**
     * 外层视图下拉刷新时，会调用子试图的本方法
     *
     * @param moduleChangeCallBack 模块变化回调
     */
    public void onParentPulldownToRefreshModuleSelf(ModuleChangeCallBack moduleChangeCallBack) {
        this.moduleChangeCallBack = moduleChangeCallBack;
        this.moduleChangeCallBack.moduleRefreshCallBack();
    }

    /**
     * 埋点事件
     *
     * @param itemKey
     */
    protected void onClickBuriedPoint(String itemKey) {
        // The event id and label are the same string, built as tab, module and item joined by
        // underscores, such as "home_banner_1".
        DataPointUtils.setUmengBuriedPoint(context,
                tabTrackValue + "_" + moduleTrackValue + "_" + itemKey,
                tabTrackValue + "_" + moduleTrackValue + "_" + itemKey);
    }

    /**
     * Implemented by the parent container so a module can report back after a pull hook.
     */
    public interface ModuleChangeCallBack {
        void moduleRefreshCallBack();
    }
}
