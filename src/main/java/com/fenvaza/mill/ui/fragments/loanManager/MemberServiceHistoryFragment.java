/*
 * Shows the member's paid-service purchase history as a paged pull-to-refresh list. onResume and
 * pull-down load the first page and replace the rows. Pull-up asks for the next page and appends
 * it. Each request goes through the application controller with this fragment as the network
 * listener, so results come back through onDataChanged. That method fills the shared row list,
 * which the inner adapter reads directly. View creation and resume are routed through the
 * analytics aspect, and views must exist before onResume sends its first request.
 */
package com.fenvaza.mill.ui.fragments.loanManager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.loanManager.MemberServiceHistoryResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.sensorsdata.analytics.android.sdk.aop.FragmentAspectj;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberServiceHistoryFragment extends Fragment implements UIDataListener<ResponseBean> {

    /**
     * Signatures of onCreateView and onResume, built once in the static initializer and turned
     * into join points on each call.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart onResumePart = null;

    /**
     * Rows gathered across pages; cleared only when a response arrives while IsRefresh is set, and
     * read directly by the adapter.
     */
    private ArrayList<MemberServiceHistoryResponse> mServiceHistoryList = new ArrayList<>();
    /**
     * start_row is the offset of the next page and page_size the rows per request, so successive
     * pull-ups ask from 0, then 10, then 20.
     */
    private int start_row = 0, page_size = 10;
    private ApplicationController ac;
    private ServiceHistoryAdapter mAdapter;
    private Context mContext;
    private NetworkHelper<ResponseBean> networkHelper;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * True when the next matching response should replace the list instead of appending to it; set
     * by pull-down and onResume, cleared by pull-up and by onDataChanged once it has cleared the
     * list.
     */
    private boolean IsRefresh;
    private RelativeLayout mRlNoData;
    private TextView mTvRemind;

    static {
        initJoinPoints();
    }

    // join point descriptions handed to the analytics aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MemberServiceHistoryFragment.java", MemberServiceHistoryFragment.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.fenvaza.mill.ui.fragments.loanManager.MemberServiceHistoryFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 63);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.fenvaza.mill.ui.fragments.loanManager.MemberServiceHistoryFragment", "", "", "", "void"), 166);
    }

    /**
     * Does the real view creation and is reached only through the closure's run. It binds the
     * views, sets the empty-state text, enables both pull directions and then wires data loading.
     */
    static final View onCreateViewBody(MemberServiceHistoryFragment fragment, LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View contentView = inflater.inflate(R.layout.activity_member_service_history,
                null);
        fragment.mPullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.service_history_refresh_list);
        fragment.mRlNoData = (RelativeLayout) contentView.findViewById(R.id.rl_no_data);
        fragment.mTvRemind = (TextView) contentView.findViewById(R.id.tv_remind);
        fragment.mTvRemind.setText("您还没有购买过服务");
        fragment.mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);    //上拉下拉刷新
        // Must come before initView, because the adapter builds its inflater from this context and
        // every request passes it.
        fragment.mContext = fragment.getActivity();
        fragment.initView();
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // The order here must match the index casts in the closure's run: fragment, inflater,
            // container, bundle, join point.
            Object[] state = {this, inflater, container, savedInstanceState, point};
            // the analytics aspect runs around the actual view creation
            return (View) aspectj.fragmentOnCreateViewMethod(new MemberServiceHistoryFragmentOnCreateViewClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable on unchanged, checked ones included, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Attaches the adapter, then creates the controller and network helper and registers this
     * fragment for results, and only then sets the labels and refresh listener that use them.
     */
    private void initView() {
        mAdapter = new ServiceHistoryAdapter(mContext);
        mPullRefreshListView.setAdapter(mAdapter);
        ac = (ApplicationController) getActivity().getApplication();
        networkHelper = new ReverseRegisterNetworkHelper(getActivity());
        networkHelper.setUiDataListener(this);
        init();
        initData();
    }

    private void init() {
        // (true, false) selects only the header labels shown on pull-down; the later (false, true)
        // call selects only the footer labels for pull-up.
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
    }

    private void initData() {

        // OnRefreshListener2 gives a separate callback for each pull direction.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request is posted to run 500 ms later on the list view's message queue.
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Pull-down goes back to the first page and marks the next response to
                        // replace the rows.
                        start_row = 0;
                        IsRefresh = true;
                        ac.sendFindPaidGoodsHistoryRequest(mContext,
                                networkHelper,
                                start_row, page_size, 2, false);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A pull-up moves to the next page; start_row is moved back if the
                        // response later fails to parse.
                        start_row = start_row + page_size;
                        IsRefresh = false;
                        ac.sendFindPaidGoodsHistoryRequest(mContext,
                                networkHelper,
                                start_row, page_size, 2, false);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onDataChanged(ResponseBean responses, String urls) {
        // Only goods-history responses are handled; other URLs are ignored, and the refresh
        // indicator is not completed for them.
        if (urls.equals("pay/find_goods_history.json?ver=2.5.3")) {
            try {
                // The payload is a JSON object whose "detail" field holds the JSON array of rows,
                // which fastjson parses below.
                JSONObject object = new JSONObject(responses.getData());
                String data = object.getString("detail");
                if (this.IsRefresh) {
                    // The list is cleared only once a response arrives, so old rows stay on screen
                    // while a refresh is in flight.
                    mServiceHistoryList.clear();
                    this.IsRefresh = false;
                }
                ArrayList<MemberServiceHistoryResponse> ListData = (ArrayList<MemberServiceHistoryResponse>) JSON
                        .parseArray(data,
                                MemberServiceHistoryResponse.class);
                // Rows are appended with no check for duplicates.
                mServiceHistoryList.addAll(ListData);
                // Any rows show the list; none shows the no-data layout. An empty later page after
                // earlier rows still shows the list.
                if (mServiceHistoryList.size() > 0) {
                    mRlNoData.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mAdapter.setDataChanged();
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    mRlNoData.setVisibility(View.VISIBLE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // Both possible JSONExceptions occur before the list is cleared. A failed pull-up
                // moves the offset back, for example from 10 to 0, so the next pull-up asks for
                // the same page again. A failed refresh keeps IsRefresh true.
                e.printStackTrace();
                if (!this.IsRefresh) {
                    start_row = start_row - page_size;
                }
                // Ends the spinner in both the success and the failure path.
                mPullRefreshListView.onRefreshComplete();
            }

        }
    }

    /**
     * Has no rows of its own: it reads the fragment's list, so setDataChanged must be called after
     * that list changes.
     */
    public class ServiceHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ServiceHistoryAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setDataChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mServiceHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates and looks up the child views only for a new row view; recycled views reuse
            // the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_member_service_history,
                        null);
                holder.m_service_type = (TextView) convertView.findViewById(R.id.tv_service_type);
                holder.m_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
                holder.m_service_order_id = (TextView) convertView.findViewById(R.id.tv_service_order_id);
                holder.m_purchase_time = (TextView) convertView.findViewById(R.id.tv_purchase_time);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.m_service_type.setText(mServiceHistoryList.get(position).goods_name);
            // The amount is shifted two decimal places left, so 1990 shows as 19.90; toPlainString
            // prevents exponent notation.
            holder.m_real_price.setText("金额：" + new java.math.BigDecimal(mServiceHistoryList.get(position).pay_maney).movePointLeft(2).toPlainString());
            holder.m_service_order_id.setText("订单号：" + mServiceHistoryList.get(position).tx_id);
            holder.m_purchase_time.setText("购买时间：" + mServiceHistoryList.get(position).buy_time);

            return convertView;
        }

        class ViewHolder {
            TextView m_service_type;    //服务项目
            TextView m_real_price;//实付金额
            TextView m_service_order_id;    //订单号
            TextView m_purchase_time;//购买时间
        }
    }

    @Override
    public void onResume() {
        try {
            JoinPoint point = Factory.makeJP(onResumePart, this, this);
            try {
                // Every resume reloads from the first page, replacing the list.
                start_row = 0;
                ac.sendFindPaidGoodsHistoryRequest(mContext,
                        networkHelper, start_row, page_size, 2, false);
                // Marks that the matching response should clear the list before adding its rows.
                IsRefresh = true;
                super.onResume();
            } finally {
                // In a finally block, so the aspect's resume hook runs even if the request or
                // super.onResume throws.
                FragmentAspectj.aspectOf().onResumeMethod(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type lets a checked throwable escape without a throws
        // clause. The RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
