package com.fenvaza.mill.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.event.TabbarLayoutEvent;
import com.fenvaza.mill.http.response.model.TabbarItemResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.enums.FrameShowTabTypeEnum;
import com.fenvaza.mill.ui.enums.TabActivityEnum;
import com.fenvaza.mill.ui.mainmodule.HomeActivity;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.view.SendWeiQuan;
import com.fenvaza.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主框架，底部导航按服务器下发的tabbar布局排列，各tab页面嵌入显示
 */
public class FrameActivity extends ActivityGroup implements View.OnClickListener {

    private static FrameActivity instance;

    private FrameLayout mContent;
    private LinearLayout mTabBar;
    private List<TabbarItemResponse> mTabs = new ArrayList<TabbarItemResponse>();
    private int mCurrent = -1;
    private SendWeiQuan sendWeiQuan;

    public static FrameActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_frame);
        mContent = (FrameLayout) findViewById(R.id.frame_content);
        mTabBar = (LinearLayout) findViewById(R.id.frame_tabs);
        EventBus.getDefault().register(this);
        initTabs();
        showTab(getIntent());
        showRegisterShare(getIntent());
        // 启动时取初始化配置（额度、版本），有新版本时提示更新
        ReverseRegisterNetworkHelper initHelper = new ReverseRegisterNetworkHelper(this);
        initHelper.setFlag(true);
        ((ApplicationController) getApplication()).sendInitRequest(initHelper, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabbarLayoutEvent(TabbarLayoutEvent event) {
        int current = mCurrent;
        initTabs();
        selectTab(current >= 0 && current < mTabs.size() ? current : 0);
    }

    /**
     * 读取保存的tabbar布局，未保存时按TabActivityEnum的顺序显示全部tab
     */
    private void initTabs() {
        mTabs.clear();
        String json = SharedPreferencesUtils.getTabbarLayoutJsonString(this, getApplicationInfo().packageName);
        if (!TextUtils.isEmpty(json)) {
            try {
                for (TabbarItemResponse item : JSON.parseArray(json, TabbarItemResponse.class)) {
                    if (item.tab_id != null && findTab(item.tab_id) != null) {
                        mTabs.add(item);
                    }
                }
            } catch (Exception e) {
                mTabs.clear();
            }
        }
        if (mTabs.isEmpty()) {
            for (TabActivityEnum tab : TabActivityEnum.values()) {
                TabbarItemResponse item = new TabbarItemResponse();
                item.tab_id = tab.tab_id;
                item.tab_name = tab.desc;
                mTabs.add(item);
            }
        }
        mTabBar.removeAllViews();
        mCurrent = -1;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tabView = new TextView(this);
            tabView.setText(mTabs.get(i).tab_name);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 24, 0, 24);
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            mTabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static TabActivityEnum findTab(int tabId) {
        for (TabActivityEnum tab : TabActivityEnum.values()) {
            if (tab.tab_id == tabId) {
                return tab;
            }
        }
        return null;
    }

    /**
     * showTab按FrameShowTabTypeEnum传入，对应同名的TabActivityEnum（好友页即消息页）
     */
    private void showTab(Intent intent) {
        String type = intent.getStringExtra(FrameShowTabTypeEnum.KEY);
        int index = 0;
        for (FrameShowTabTypeEnum showType : FrameShowTabTypeEnum.values()) {
            if (showType.type.equals(type)) {
                TabActivityEnum tab = showType == FrameShowTabTypeEnum.FRIEND ? TabActivityEnum.MESSAGE : TabActivityEnum.valueOf(showType.name());
                for (int i = 0; i < mTabs.size(); i++) {
                    if (mTabs.get(i).tab_id == tab.tab_id) {
                        index = i;
                    }
                }
            }
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        TabbarItemResponse item = mTabs.get(index);
        Intent intent = new Intent(this, findTab(item.tab_id).content_class);
        intent.putExtra(HomeActivity.KEY_TAB_TITLE, item.tab_title);
        intent.putExtra(HomeActivity.KEY_TAB_TRACK_VALUE, item.tab_track_value);
        if (item.tab_id == TabActivityEnum.MESSAGE.tab_id) {
            // 消息页是融云会话页，按会话URI打开与客服的会话
            intent.setData(android.net.Uri.parse("rong://" + getPackageName() + "/conversation/private?targetId="
                    + com.fenvaza.mill.core.SystemParams.RONGYUN_KEFU));
        }
        Window window = getLocalActivityManager().startActivity(String.valueOf(item.tab_id), intent);
        mContent.removeAllViews();
        mContent.addView(window.getDecorView());
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            ((TextView) mTabBar.getChildAt(i)).setTextAppearance(this, i == index ? R.style.tab_focus : R.style.tab_normal);
        }
        mCurrent = index;
    }

    /**
     * 绑定手机注册成功后带有分享内容时，弹出分享
     */
    private void showRegisterShare(final Intent intent) {
        if (TextUtils.isEmpty(intent.getStringExtra("register"))) {
            return;
        }
        sendWeiQuan = new SendWeiQuan(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWeiQuan.dismiss();
                switch (v.getId()) {
                    case R.id.iv_red_new_share_wechat:
                        WXEntryActivity.weChatShare(FrameActivity.this, intent.getStringExtra("url"), intent.getStringExtra("title"), intent.getStringExtra("content"));
                        break;
                    case R.id.iv_red_new_share_sms:
                        WXEntryActivity.weChatShareQuan(FrameActivity.this, intent.getStringExtra("url"), intent.getStringExtra("title"), intent.getStringExtra("content"));
                        break;
                }
            }
        });
        mTabBar.post(new Runnable() {
            @Override
            public void run() {
                sendWeiQuan.showAtLocation(mTabBar, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index != mCurrent) {
            selectTab(index);
        }
    }
}
