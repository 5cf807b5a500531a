package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.LegacyNetworkHelper;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.NetworkRequest;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.request.AddressBookRequestHelper;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：页面基类，注入布局和控件后依次调用initTop、initView、initData
 */
public abstract class NewBaseActivity extends FragmentActivity implements View.OnClickListener, UIDataListener<ResponseBean> {

    protected ApplicationController ac;
    protected Context context;
    /** 旧版页面用的请求入口，都是 ac */
    protected ApplicationController requestHelper;
    protected ApplicationController requestSender;
    protected ApplicationController iouRequestHelper;
    protected ApplicationController appManager;
    private Bundle savedInstanceState;
    private NetworkHelper<ResponseBean> networkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ac = (ApplicationController) getApplication();
        requestHelper = requestSender = iouRequestHelper = appManager = ac;
        context = this;
        this.savedInstanceState = savedInstanceState;
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        injectViews();
        initTop();
        initView();
        initData();
    }

    /**
     * 设置@ContentView布局，并为@ContentWidget字段查找控件
     */
    private void injectViews() {
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView == null) {
            return;
        }
        setContentView(contentView.value());
        for (Class<?> c = getClass(); c != NewBaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ContentWidget widget = field.getAnnotation(ContentWidget.class);
                if (widget != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, findViewById(widget.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public abstract void initTop();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onClick(View v) {
        // 子类按需重写
    }

    @Override
    public abstract void onDataChanged(ResponseBean data, String url);

    public NetworkHelper<ResponseBean> getNetworkHelper() {
        if (networkHelper == null) {
            String legacyHost = LegacyNetworkHelper.hostOf(this);
            networkHelper = legacyHost == null ? new ReverseRegisterNetworkHelper(this) : new LegacyNetworkHelper(this, legacyHost);
            networkHelper.setUiDataListener(this);
        }
        return networkHelper;
    }

    /**
     * 旧版请求：把 request 的参数发往 URLs.HOST + path，回复按 request.getUrl() 交给 onDataChanged
     */
    public void sendRequest(final AddressBookRequestHelper.RequestInfo request) {
        NetworkHelper<ResponseBean> helper = new ReverseRegisterNetworkHelper(this) {
            @Override
            protected void notifyDataChanged(ResponseBean data, String url) {
                ac.dismissProgess();
                super.notifyDataChanged(data, request.getUrl());
            }
        };
        helper.setUiDataListener(this);
        if (request.isShowProgress()) {
            ac.showProgess(-1, this);
        }
        Map<String, String> params = new HashMap<String, String>(request.getParams());
        ac.addCommonInfo(params, this);
        ac.getRequestQueue().add(new NetworkRequest(request.getPath(), helper, helper, params));
    }

    public Account getAccount() {
        return Utility.getAccount(this);
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public ApplicationController getApplicationController() {
        return ac;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg, false, 0);
    }

    public void openActivity(Class<?> clazz) {
        startActivity(clazz);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ac.dismissProgess();
        Bugtags.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
