/*
 * Lists the credit managers the user has contacted in a pull-to-refresh list that pages through
 * results in steps of ten. Requests go through ApplicationController.sendCreditManagerRequest with
 * the current start offset, and onDataChanged parses the matching response, starts a new list when
 * start is 0 or appends otherwise, then rebinds the adapter. With no rows the screen switches to
 * an empty-state layout, and it switches back and rewires the list once rows arrive. View setup,
 * onResume and pulling down request from offset 0; pulling up moves the offset ahead by ten.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.http.response.model.CreditManagerResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.OthersProfileActivity;
import com.fenvaza.mill.ui.adapters.loanManager.CreditManagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCreditManagerActivity extends NewBaseActivity {
    private ApplicationController applicationController;
    private PullToRefreshListView mPtlvManager;
    private LinearLayout show;
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * Null until the first response; it then holds every row loaded so far across pages, and the
     * item-click handler indexes into it.
     */
    private List<CreditManagerResponse> list;
    private CreditManagerResponse creditManagerResponse;
    private int pageSize = 0;
    /**
     * Offset of the next page to request; onDataChanged reads it to choose between replacing and
     * appending, so it must be set before the matching request is sent.
     */
    private int start = 0;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);// 添加返回按钮
        getActionBar().setTitle("联系过的信贷经理");// 标题
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_creditmanager_show);
        show = (LinearLayout) findViewById(R.id.ll_manager);
        mPtlvManager = (PullToRefreshListView) findViewById(R.id.ptlv_manager);
        init();
        applicationController = (ApplicationController) getApplication();
        applicationController.sendCreditManagerRequest(getNetworkHelper(),
                MyCreditManagerActivity.this, pageSize,start);
    }

    @Override
    public void onResume() {
        // Reloads from the first page each time the screen comes back.
        start = 0;
        applicationController.sendCreditManagerRequest(getNetworkHelper(),
                MyCreditManagerActivity.this, pageSize,start);
        super.onResume();
    }
    @Override
    public void initData() {
    	mPtlvManager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Both pull handlers wait 500 ms before sending their request.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {                        
                        if (list != null) {
                            list.clear();
                        }
                        // The rows are cleared and start reset so the response replaces the list
                        // instead of adding to it.
                        start = 0;
                        applicationController.sendCreditManagerRequest(getNetworkHelper(),
                                MyCreditManagerActivity.this, pageSize,start);
                    }
                }, 500);
            }
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after the first page start is 0; one pull-up sends 10, a second
                        // sends 20, and each response is added after the rows already held.
                        start = start+10;
                        applicationController.sendCreditManagerRequest(getNetworkHelper(),
                                MyCreditManagerActivity.this, pageSize,start);
                    }
                }, 500);
            }
        });
        mPtlvManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(MyCreditManagerActivity.this,
                        OthersProfileActivity.class);
                // Positions here run one ahead of list indices, so the row at position 1 opens
                // list.get(0); the extras carry that entry's user_id and a tag of "2".
                intent.putExtra("u_id", list.get(position-1).user_id);
                intent.putExtra("tag", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDataChanged(ResponseBean bean, String url) {
        // Only responses for this exact URL are handled; any other url is ignored.
        if (url.equals("loanManager/find_my_managers.json?ver=2.5.3")) {
            JSONObject obj;

            try {
                obj = new JSONObject(bean.getData());


                // The response data is a JSON object whose "list" field holds the array parsed
                // into CreditManagerResponse rows.
                String data = obj.getString("list");
                List<CreditManagerResponse> creditManagerResponse = JSON.parseArray(
                        data, CreditManagerResponse.class);
                // The first page starts a new list; a pull-up adds its page to the rows shown.
                if (start == 0) {
                    list = new ArrayList<CreditManagerResponse>();
                }
                list.addAll(creditManagerResponse);
                // With no rows at all the whole layout swaps to the empty view.
                if (list.size()==0){
                    show.setVisibility(View.GONE);
                    setContentView(R.layout.activity_creditmanager_null);
                }else {
                    // After the empty layout was shown, mPtlvManager no longer matches the list
                    // view in the content view, so the list layout is restored and init and
                    // initData set up labels and listeners on the new views.
                    if (findViewById(R.id.ptlv_manager) != mPtlvManager) {
                        setContentView(R.layout.activity_creditmanager_show);
                        show = (LinearLayout) findViewById(R.id.ll_manager);
                        mPtlvManager = (PullToRefreshListView) findViewById(R.id.ptlv_manager);
                        init();
                        initData();
                    }
                    ListView listView = mPtlvManager.getRefreshableView();
                    // The first visible row is read before the new adapter replaces the old one
                    // and restored on appended pages, so loading more keeps the user's place
                    // instead of jumping to the top.
                    int position = listView.getFirstVisiblePosition();
                    CreditManagerItemAdapter managerAdapter = new CreditManagerItemAdapter(this, list);
                    mPtlvManager.setAdapter(managerAdapter);
                    if (start != 0) {
                        listView.setSelection(position);
                    }
                }
                // This runs on both the empty and the filled branch; a JSONException ends the
                // refresh in the catch below.
                mPtlvManager.onRefreshComplete();
            } catch (JSONException e) {
                e.printStackTrace();
                mPtlvManager.onRefreshComplete();
            }

        }
    }
    /**
     * Turns on pulling at both ends and sets the labels each end shows while pulling, while
     * refreshing and when ready to release.
     */
    private void init() {
        mPtlvManager.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉更新文本
        ILoadingLayout startLabels = mPtlvManager
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = mPtlvManager.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示

    }
}
