/*
 * Shows a pull-to-refresh list of loan platforms for the category id and title passed in the
 * starting intent, fetching rows in pages of page_size. initTop reads the extras and finds the
 * list view, which initView then binds to an adapter over mLoanPlantDataList, so initTop must run
 * first. Every request is sent with start_row as its offset, and onDataChanged reads that same
 * field to decide whether the returned page replaces the list (offset 0) or is appended to it.
 * Tapping a row logs two analytics events and then calls either Utility.awakePPD or opens a
 * WebActivity with the row's link.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;
import com.fenvaza.mill.ui.adapters.NewIouHomeListAdapter;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.recommand_plantform_list)
public class RecommandPlatForm extends NewBaseActivity {


    /**
     * Offset of the next request, set by the refresh callbacks and read back in onDataChanged; if
     * it changes between a request and its response, the response is handled by the newer value.
     */
    private int start_row=0;
    private int id;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Category id from the intent extra "id", sent with every platform request and used in the
     * second analytics event name.
     */
    private String Id;
    /**
     * Fixed number of rows asked for per request.
     */
    private int page_size=20;

    private String name;
    private NewIouHomeListAdapter mAdapter;
    public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList = new ArrayList<LoanPlantFromsResponse>();

    @Override
    public void initTop() {
        Id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setTitle(name);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ll_home_iou_refreshListView);
        // BOTH enables the pull-down gesture (reload from row 0) and the pull-up gesture (next
        // page), which are handled in initView.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // The arguments (true, false) give the proxy for the header labels only; (false, true)
        // below targets the footer labels.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");

    }

    @Override
    public void initView() {
        // The adapter holds mLoanPlantDataList itself, so onDataChanged edits that list in place
        // and notifies the adapter rather than replacing the list.
        mPullRefreshListView.setAdapter(mAdapter = new NewIouHomeListAdapter(this, mLoanPlantDataList));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Resetting the offset to 0 makes onDataChanged clear the list before
                        // adding the response, so a pull-down replaces the old rows.
                        start_row=0;
                        ac.sendRecommandLoanPlatform(RecommandPlatForm.this, getNetworkHelper(), start_row, page_size, "", Id, "");
                    }
                }, 500);
            }
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Continues after the rows already loaded, so a failed page is asked for
                        // again; the offset is changed after a 500 ms delay, not when the pull starts.
                        start_row = mLoanPlantDataList.size();
                        ac.sendRecommandLoanPlatform(RecommandPlatForm.this, getNetworkHelper(), start_row, page_size, "", Id, "");
                    }

                }, 500);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is one past the data index (position 1 is element 0), hence
                // every arg2 - 1; the first event name is jktj_ plus the platform id, and the
                // second adds the category Id, e.g. Id 3 and platform 7 give jktj_3_7.
                DataPointUtils.setUmengBuriedPoint(RecommandPlatForm.this,"jktj_"+ mLoanPlantDataList.get(arg2 - 1).getId(), "借款推荐列表 " + mLoanPlantDataList.get(arg2 - 1).getName() + " 友盟埋点：jktj_" + mLoanPlantDataList.get(arg2 - 1).getId());
                DataPointUtils.setUmengBuriedPoint(RecommandPlatForm.this, "jktj_" + Id + "_" + mLoanPlantDataList.get(arg2-1).getId(), "借款推荐列表细分类型 " + mLoanPlantDataList.get(arg2 - 1).getName() + " 友盟埋点：jktj_" + Id + "_" +mLoanPlantDataList.get(arg2-1).getId());
                // A platform whose id is the string "16" goes to Utility.awakePPD instead of a web
                // page built from its link_url.
                if (mLoanPlantDataList.get(arg2-1).getId().equals("16")) {
                    Utility.awakePPD(RecommandPlatForm.this);
                } else {
                    Intent intent = new Intent(RecommandPlatForm.this, WebActivity.class);
                    intent.putExtra("url",  mLoanPlantDataList.get(arg2-1).getLink_url());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the initial start_row of 0, so its response fills the empty list.
        ac.sendRecommandLoanPlatform(this, getNetworkHelper(), start_row, page_size, "", Id, "");
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        // Only responses for this endpoint are handled; responses for any other url are ignored
        // here.
        if (url.equals("loanPlatform/find_platforms_new.json?ver=2.5.3")) {
            try {
                JSONObject json = new JSONObject(responseBean.getData());
                // The payload is nested: data holds an object whose detail field is itself parsed
                // as JSON text, and its list field is the array of platforms handed to fastjson.
                String data = new JSONObject(json.getString("detail")).getString("list");
               ArrayList< LoanPlantFromsResponse> datalist= (ArrayList<LoanPlantFromsResponse>)
                       JSON.parseArray(data, LoanPlantFromsResponse.class);
                // Offset 0 means a first load or a pull-down, so the old rows are dropped; any
                // other offset comes from a pull-up, so the page is appended after the existing
                // rows.
                if (start_row==0){
                    mLoanPlantDataList.clear();
                    mLoanPlantDataList.addAll(datalist);

                }else {
                    mLoanPlantDataList.addAll(datalist);
                }
                // This ends both refresh gestures; a JSONException ends them in the catch below.
                mAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();

            } catch (JSONException e) {
                e.printStackTrace();
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
