/*
 * Shows one record's repayment schedule in a pull-to-refresh list, loaded a page at a time, and
 * lets the user delete the whole schedule. initView reads the record id from the launching intent,
 * sets up the list and requests the page at row 0. The refresh listeners either start over at row
 * 0 with a new list or raise start_row and request the next page. onDataChanged parses each
 * reply's "detail" array, adds it to the shared list and rebuilds the adapter. start_row tells
 * that handler whether a reply is the first page or a later one.
 */
package com.fenvaza.mill.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.http.response.model.RepaymentDetailsResponse;
import com.fenvaza.mill.ui.adapters.RepaymentDetailsAdapter;
import com.fenvaza.mill.utils.DataPointUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentDetailsActivity extends NewBaseActivity {
    /**
     * Pull-to-refresh list that both gestures drive; initView assigns it, and the other methods
     * here use it without a null check.
     */
    private PullToRefreshListView mRepaymentDetails;
    /**
     * Record id from the launching intent; it is null if the extra is absent, and it is sent with
     * every page request and with the clear request.
     */
    private String id;
    /**
     * Row count asked for in each page request.
     */
    private int page_size = 10;
    /**
     * Offset of the page being asked for: it is reset to 0 on pull-down and raised by 10 on
     * pull-up, so the third page starts at row 20.
     */
    private int start_row = 0;
    /**
     * Rows from all pages loaded so far; pull-down replaces it with a new list, so the next reply
     * starts the list again instead of adding to old rows.
     */
    private ArrayList<RepaymentDetailsResponse> list = new ArrayList<>();
    /**
     * Kept in a field so the confirm and cancel listeners can dismiss the same dialog.
     */
    private SweetAlertDialog mDialog;


    @Override
    public void onClick(View v) {
    }

    // 创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clear_repayment, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen and the clear item only opens a confirmation dialog; both cases
        // still go on to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.clear_repayment:
                showDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataChanged(ResponseBean info, String apiName) {
        // 1.我的还款
        if (apiName.equals("loanPlatform/find_repay_schedule_list.json?ver=2.5.3")) {
            JSONObject json1 = null;
            String data = null;
            try {
                // The reply data is a JSON object whose "detail" field holds the array of schedule
                // rows, which fastjson maps to beans.
                json1 = new JSONObject(info.getData());
                data = json1.getString("detail");
                List<RepaymentDetailsResponse> parseArray1 = JSON.parseArray(data, RepaymentDetailsResponse.class);
                list.addAll(parseArray1);
                // The whole list holds every page, so this is false only when it is still empty
                // after a later page, for example start_row 10 with no rows; the old adapter then
                // stays.
                if (list.size() != 0 || start_row == 0) {
                    // Setting a new adapter sends the list back to the top, so the first visible
                    // row is read first and restored for later pages to keep the user's place.
                    int position = mRepaymentDetails.getRefreshableView().getFirstVisiblePosition();
                    RepaymentDetailsAdapter adapter = new RepaymentDetailsAdapter(this, list);
                    mRepaymentDetails.setAdapter(adapter);
                    if (start_row != 0) {
                        mRepaymentDetails.getRefreshableView().setSelection(position);
                    }
                }
                // Ends the header or footer animation once the reply is handled; the catch block
                // does the same so a parse failure does not leave it spinning.
                mRepaymentDetails.onRefreshComplete();
            } catch (JSONException e) {
                e.printStackTrace();
                mRepaymentDetails.onRefreshComplete();
            }
        }
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("还款详情");
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY);

        // The layout must be set before findViewById, or the lookup finds no view.
        setContentView(R.layout.activity_repayment_detail);
        mRepaymentDetails = (PullToRefreshListView) findViewById(R.id.repayment_details);
        init();
        ac.getRepaymentDetails(this, getNetworkHelper(), start_row, page_size,id);
    }

    private void init() {
        // 设置上啦下拉
        mRepaymentDetails.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉
        ILoadingLayout startLabelse = mRepaymentDetails.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("正在刷新...");// 刷新时
        startLabelse.setReleaseLabel("放开刷新");// 下拉达到一定距离时，显示的提示
        // 上拉
        ILoadingLayout endLabels = mRepaymentDetails.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void initData() {
        mRepaymentDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request runs on the UI thread 500 ms after the gesture.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new list is used instead of clearing the old one, so the current
                        // adapter keeps showing the old rows until the first page returns.
                        list = new ArrayList<>();
                        start_row=0;
                        ac.getRepaymentDetails(RepaymentDetailsActivity.this, getNetworkHelper(), start_row, page_size,id);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves forward by 10 rows, which matches page_size's value of 10.
                        start_row += 10;
                        ac.getRepaymentDetails(RepaymentDetailsActivity.this, getNetworkHelper(), start_row, page_size,id);
                    }
                }, 500);
            }
        });
    }

    private void showDialog(){
        mDialog  = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

        mDialog.setTitleText("是否确定删除全部还款计划？")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Sends the clear request, then closes the dialog and the screen without
                        // waiting for the reply.
                        ac.sendRepaymentDetailsClear(RepaymentDetailsActivity.this,getNetworkHelper(),id);
                        mDialog.dismiss();
                        // Records an analytics event under the key "hkjh_sc".
                        DataPointUtils.setUmengBuriedPoint(RepaymentDetailsActivity.this, "hkjh_sc", "删除还款计划");
                        RepaymentDetailsActivity.this.finish();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mDialog.dismiss();
                    }
                })
                .show();

    }
}
