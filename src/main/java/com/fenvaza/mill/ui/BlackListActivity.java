/*
 * Shows the user's blacklist in a pull-to-refresh list that pages by offset. Each request goes
 * through ApplicationController.sendBlackListRequest with the current start value, and the reply
 * arrives in onDataChanged, which parses the detail array and then either rebuilds or extends
 * list. An empty result swaps the whole content view for an empty-state layout, and a later
 * non-empty reply inflates the list layout again and re-attaches its listeners. Tapping a row
 * opens OthersProfileActivity for that entry's user_id.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.http.response.model.CreditManagerResponse;
import com.fenvaza.mill.logic.ApplicationController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListActivity extends NewBaseActivity {

    private PullToRefreshListView mPtlvManager;
    private List<CreditManagerResponse> list;
    private CreditManagerResponse creditManagerResponse;
    private LinearLayout show;
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * start is the offset sent with each request. A pull-up adds 10, and a pull-down or onResume
     * resets it to 0, so two pull-ups after a reset send 20. pageSize stays 0 and is passed as is.
     */
    private int pageSize = 0, start = 0;
    private ApplicationController applicationController;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataChanged(final ResponseBean responseBean, final String urls) {
        // The match is exact, query string included; any other url falls through with no change to
        // the list or the refresh state.
        boolean isBlackList = urls.equals("friend/find_blacklist.json?ver=2.5.3");
        try {
            if (isBlackList) {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String detail = jsonObject.getString("detail");
                // detail must hold a JSON array whose items map onto CreditManagerResponse fields.
                List<CreditManagerResponse> creditManagerResponse = JSON.parseArray(detail, CreditManagerResponse.class);
                // A first page rebuilds the list; a pull-up page is appended to it.
                if (start == 0 || list == null) list = new ArrayList<CreditManagerResponse>();
                list.addAll(creditManagerResponse);
                if (list.size() == 0) {
                    // show is hidden before the layout swap, so the stale reference still reads
                    // GONE. That is how a later non-empty reply knows it must inflate the list
                    // layout again.
                    show.setVisibility(View.GONE);
                    setContentView(R.layout.activity_creditmanager_null);
                    TextView emptyText = (TextView) findViewById(R.id.empty_text);
                    emptyText.setText("暂无黑名单用户");
                } else {
                    if (show.getVisibility() == View.GONE) {
                        // Inflating the layout again replaces the views, so the fields are looked
                        // up again, and init and initData have to run again to restore the modes,
                        // labels and listeners.
                        setContentView(R.layout.activity_creditmanager_show);
                        show = (LinearLayout) findViewById(R.id.ll_manager);
                        mPtlvManager = (PullToRefreshListView) findViewById(R.id.ptlv_manager);
                        init();
                        initData();
                    }
                    // A new adapter is built over the whole list on each reply, so appended pages
                    // show together with the earlier entries.
                    BlackListAdapter managerAdapter = new BlackListAdapter(this, list);
                    mPtlvManager.setAdapter(managerAdapter);
                }
                // This runs for both the empty and the non-empty branch and stops the spinner on
                // the list view held in the field at that moment.
                mPtlvManager.onRefreshComplete();
            }
        } catch (JSONException e) {
            // A response without "detail" or with bad JSON is logged and the refresh spinner is
            // stopped.
            e.printStackTrace();
            mPtlvManager.onRefreshComplete();
        }
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("黑名单");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_creditmanager_show);
        show = (LinearLayout) findViewById(R.id.ll_manager);
        mPtlvManager = (PullToRefreshListView) findViewById(R.id.ptlv_manager);
        init();
        applicationController = (ApplicationController) getApplication();
        // The first page is requested as soon as the views exist, with start still 0.
        applicationController.sendBlackListRequest(getNetworkHelper(), this, pageSize, start);
    }

    @Override
    public void onResume() {
        // This runs before super.onResume and uses the field set in initView, so initView must
        // already have run. It reloads from the first page.
        start = 0;
        applicationController.sendBlackListRequest(getNetworkHelper(), this, pageSize, start);
        super.onResume();
    }

    @Override
    public void initData() {

        // Both pull handlers wait 500 ms on the list's own handler before they change start and
        // send the next request.
        mPtlvManager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // list is null until the first response arrives, so it is only cleared
                        // once it exists.
                        if (list != null) list.clear();
                        start = 0;
                        applicationController.sendBlackListRequest(getNetworkHelper(), BlackListActivity.this, pageSize, start);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start = start + 10;
                        applicationController.sendBlackListRequest(getNetworkHelper(), BlackListActivity.this, pageSize, start);
                    }
                }, 500);
            }
        });

        mPtlvManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BlackListActivity.this, OthersProfileActivity.class);
                // Positions on the pull-to-refresh list start one past the data, so position 1
                // maps to list index 0. This assumes list was filled by a reply.
                intent.putExtra("u_id", list.get(position - 1).user_id);
                intent.putExtra("tag", "2");
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化参数
     */
    private void init() {
        mPtlvManager.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) targets only the top pull-down layout and (false,
        // true) only the bottom pull-up one, so each end gets its own labels.
        ILoadingLayout startLabels = mPtlvManager.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = mPtlvManager.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
    }

}
