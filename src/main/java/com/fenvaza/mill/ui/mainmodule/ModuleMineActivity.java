package com.fenvaza.mill.ui.mainmodule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.event.IouCreateEvent;
import com.fenvaza.mill.event.RefreshMessageCornerEvent;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.http.response.model.MsgCountResponse;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.enums.TabActivityEnum;
import com.fenvaza.mill.ui.mainmodule.manager.ModuleManager;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.DisplayUtil;
import com.fenvaza.mill.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
@ContentView(R.layout.activity_module_mine)
public class ModuleMineActivity extends NewBaseActivity implements BaseModule.ModuleChangeCallBack {

    @ContentWidget(R.id.pull_refresh)
    private PullToRefreshScrollView pullToRefreshScrollView;
    @ContentWidget(R.id.iv_cover)
    private ImageView mCover;
    @ContentWidget(R.id.rl_connect_failed)
    private RelativeLayout mConnectFailed;
    @ContentWidget(R.id.ll_content)
    private LinearLayout mLlContent;
    private List<Module> moduleList;
    protected String tabTrackValue;
    public static final String KEY_TAB_TRACK_VALUE = "tab_track_value";

    @Override
    public void initTop() {
        tabTrackValue = getIntent().getStringExtra(KEY_TAB_TRACK_VALUE);
        mCover.setMaxWidth(DensityUtils.getScreenWidth(this));
        // The cover may be at most 1.78 times as tall as the screen is wide, so a 1080px-wide
        // screen allows about 1922px.
        mCover.setMaxHeight((int) (DensityUtils.getScreenWidth(this) * 1.78));
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The scroll view height is the window height minus 72dp, converted to pixels for this
        // screen density.
        pullToRefreshScrollView.getLayoutParams().height = DisplayUtil.getWindowHeight(this) - DisplayUtil.dip2px(this, 72);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = pullToRefreshScrollView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");
        ILoadingLayout endLabels = pullToRefreshScrollView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("加载数据中...");
        endLabels.setReleaseLabel("放开加载");

        mConnectFailed.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // When the page holds nothing but a LOAN_BOOK module, that module refreshes
                // itself; any other layout reloads the whole module list.
                if (moduleList != null && moduleList.size() == 1 && ModuleManager.ModuleTypeEnum.LOAN_BOOK.id == moduleList.get(0).moduleType) {
                    ((BaseModule) mLlContent.getChildAt(0)).onParentPulldownToRefreshModuleSelf(ModuleMineActivity.this);
                } else {
                    ac.getModuleList(getNetworkHelper(), ModuleMineActivity.this, TabActivityEnum.MINE.tab_id);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Load more always goes to the last module, so only the bottom module pages its
                // content.
                if (moduleList != null && moduleList.size() > 0) {
                    ((BaseModule) mLlContent.getChildAt(moduleList.size() - 1)).onParentPullupToLoadMore(ModuleMineActivity.this);
                }
            }
        });
        ac.getModuleList(getNetworkHelper(), this, TabActivityEnum.MINE.tab_id);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_connect_failed) {
            ac.getModuleList(getNetworkHelper(), this, TabActivityEnum.MINE.tab_id);
        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urlsFlag) {
        try {
            if ("layout_config/module_list.json?ver=2.5.3".equals(urlsFlag)) {
                mCover.setVisibility(View.GONE);
                mConnectFailed.setVisibility(View.GONE);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                mLlContent.setVisibility(View.VISIBLE);
                // mLlContent has already been used on the line above, so this null check cannot
                // prevent a failure there.
                if (mLlContent != null) {
                    // Old module views are removed before the new ones are added, so modules never
                    // pile up across reloads.
                    mLlContent.removeAllViews();
                }
                if (moduleList != null) {
                    moduleList.clear();
                }

                String responseStr = new JSONObject(response.getData()).getString("detail");
                moduleList = JSON.parseArray(responseStr, Module.class);
                // An empty or missing module list shows the connection-failed view, and tapping
                // that view requests the list again.
                if (moduleList == null || moduleList.size() <= 0) {
                    mCover.setVisibility(View.GONE);
                    mConnectFailed.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.setVisibility(View.GONE);
                    mLlContent.setVisibility(View.GONE);
                } else {
                    for (Module oneModule : moduleList) {
                        // Modules fall back to the tracking value "sy" when the launching intent
                        // did not provide one.
                        if (TextUtils.isEmpty(tabTrackValue)) {
                            tabTrackValue = "sy";
                        }
                        mLlContent.addView(ModuleManager.geneViewByModule(this, tabTrackValue, oneModule));
                    }
                    // On this path the refresh indicator is only stopped once the modules have
                    // been built.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            } else if (urlsFlag.equals("sysMsg/get_unfinish_msg_count.json?ver=2.5.3")) {
                try {
                    String msgCountResponseStr = new JSONObject(response.getData()).getString("detail");
                    MsgCountResponse msgCountResponse = JSON.parseObject(msgCountResponseStr, MsgCountResponse.class);
                    // The message badge is flagged when either unread count is above zero.
                    if (msgCountResponse.userMsgUnReadCount > 0 || msgCountResponse.sysMsgUnReadCount > 0) {
                        ConstantUtils.hasUnReadSystemMessage = true;
                    } else {
                        ConstantUtils.hasUnReadSystemMessage = false;
                    }
                    // Posting this event also reaches this activity's own subscriber, which
                    // refreshes the menu module.
                    EventBus.getDefault().post(new RefreshMessageCornerEvent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
            if ("layout_config/module_list.json?ver=2.5.3".equals(urlsFlag)) {
                pullToRefreshScrollView.onRefreshComplete();
                loadFail();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every child of mLlContent is cast to BaseModule, so only module views may be added to
        // that layout.
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            ((BaseModule) mLlContent.getChildAt(i)).onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            ((BaseModule) mLlContent.getChildAt(i)).onResume();
        }
        // Unread counts are requested only when an account is present.
        if (getAccount() != null) {
            ac.sendMsgCountRequest(this, getNetworkHelper());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            ((BaseModule) mLlContent.getChildAt(i)).onDestroy();
        }
        // The activity is unregistered here to balance the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void moduleRefreshCallBack() {
        pullToRefreshScrollView.onRefreshComplete();
    }

    public void loadFail() {
        pullToRefreshScrollView.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        mConnectFailed.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createIouSuccess(IouCreateEvent iouCreateEvent) {
        refreshMineMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageCornerEvent(RefreshMessageCornerEvent refreshMessageCornerEvent) {
        refreshMineMenu();
    }

    /**
     * Only the first ModuleMineMenu found is refreshed.
     */
    private void refreshMineMenu() {
        if (mLlContent.getChildCount() > 0) {
            for (int i = 0; i < mLlContent.getChildCount(); i++) {
                View child = mLlContent.getChildAt(i);
                if (child instanceof ModuleMineMenu) {
                    ((ModuleMineMenu) child).refreshView();
                    break;
                }
            }
        }
    }
}
