/*
 * Shows a paged, pull-to-refresh list of loan platform application records for the type passed in
 * the arguments. When the list comes back empty, it shows a grid of recommended platforms instead.
 * All requests go through the application controller using one network helper whose listener is
 * this fragment, and onDataChanged tells the responses apart by their URL. start_row is the shared
 * state: a value of 0 means the next response replaces the list, and any other value means it is
 * appended. The first view creation, both pull gestures and the EventBus refresh event all end in
 * requestApplyList.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.event.RefreshApplyListEvent;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;
import com.fenvaza.mill.http.response.model.PlatFromApplyRequest;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatFromApplyFragment extends Fragment implements UIDataListener<ResponseBean> {

    /**
     * Argument key for the record type. onCreateView reads it through getArguments(), so the
     * fragment must be created with an arguments Bundle.
     */
    public static final String TYPE = "TYPE";
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Row offset sent with the next list request. 0 marks a first-page load, which onDataChanged
     * treats as a replace.
     */
    private int start_row = 0;
    /**
     * Rows asked for per request.
     */
    private int page_size = 10;
    private PlatFromAdapter mAdapter;
    private Context mContext;

    private RelativeLayout mRlNoData;
    private TextView mTvRemind;

    /**
     * Backing list for PlatFromAdapter, which reads it directly. The item click handler indexes it
     * with position - 1.
     */
    private ArrayList<PlatFromApplyRequest> mApplyListData = new ArrayList<>();
    private NetworkHelper<ResponseBean> networkHelper;
    private ApplicationController applicationController;
    private String type;
    private View recommend;
    private RecyclerView recyclerRecommend;
    /**
     * Replaced by each recommend response and read by RecommendAdapter when it binds.
     */
    private List<LoanPlantFromsResponse> recommendList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the whole
        // fragment lifecycle, not just the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Forwarded with every list request, and compared with "5" to decide whether to show the
        // guide window.
        type = getArguments().getString(TYPE);

        View rootView = inflater.inflate(R.layout.platfrom_apply_activity, null);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.platfrom_refresh_list);
        mRlNoData = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        mTvRemind = (TextView) rootView.findViewById(R.id.tv_remind);
        mTvRemind.setText("暂无记录, 去测一测你的身价>>");

        recommend = rootView.findViewById(R.id.ll_recommend);
        recyclerRecommend = (RecyclerView) rootView.findViewById(R.id.recycler_recommend);
        // Must be set before initView, because the PlatFromAdapter constructor takes its inflater
        // from mContext.
        mContext = getActivity();
        initView();
        return rootView;
    }

    /**
     * The listener is set on the network helper before the first request, so that request's
     * response reaches onDataChanged.
     */
    private void initView() {
        mAdapter = new PlatFromAdapter();
        mPullRefreshListView.setAdapter(mAdapter);
        applicationController = (ApplicationController) getActivity().getApplication();
        networkHelper = new ReverseRegisterNetworkHelper(getActivity());
        networkHelper.setUiDataListener(this);

        init();
        initData();
        requestApplyList();
    }

    private void init() {
        // BOTH turns on pull-down refresh and pull-up load-more. Each label proxy below covers
        // only one end: (true, false) is the header and (false, true) is the footer.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("加载数据中...");
        endLabels.setReleaseLabel("放开加载");
    }

    private void initData() {
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting to 0 after the 500 ms delay makes the response replace
                                // the list instead of appending to it.
                                start_row = 0;
                                requestApplyList();
                            }
                        }, 500);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The offset is the number of rows already loaded. For example,
                                // with 20 rows shown the request starts at row 20 and the response
                                // is appended.
                                start_row = mApplyListData.size();
                                requestApplyList();
                            }
                        }, 500);
                    }
                });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Records an analytics event before the detail screen opens with the record id.
                DataPointUtils.setUmengBuriedPoint(getActivity(), "sq_jl", "查看申请记录");

                Intent intent = new Intent(mContext,
                        ApplyPlatformDetailActivity.class);
                // the list view's pull header takes position 0
                intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, mApplyListData.get(position - 1).getId());
                startActivity(intent);
            }
        });

        mTvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(getActivity(), "sq_cyc", "去测一测");

                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Opens the test page in WebActivity, using the host plus the TestToLoan path as
                // its url extra.
                intent.putExtra("url", URLs.getIpHost() + URLs.TestToLoan);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        if (url.equals("loanPlatform/find_loan_apply_records.json?ver=2.5.3")) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String list = jsonObject.getString("list");

                // The cast relies on fastjson returning an ArrayList. A null here, for example
                // from a missing list, adds no rows.
                ArrayList<PlatFromApplyRequest> listData = (ArrayList<PlatFromApplyRequest>) JSON.parseArray(list, PlatFromApplyRequest.class);

                // On a first-page load the old rows are dropped. The guide window shows only for
                // type "5" with a non-empty result, when the preference flag is unset and the host
                // is MyApplyActivity. The flag is written before the window opens, so it appears
                // once.
                if (start_row == 0) {
                    mApplyListData.clear();
                    if ("5".equals(type) && listData != null && listData.size() > 0
                            && mContext != null && !SharedPreferencesUtils.getHasApplyListGuide(mContext) && mContext instanceof MyApplyActivity) {
                        SharedPreferencesUtils.setHasApplyListGuide(mContext);
                        ((MyApplyActivity) mContext).showGuideWindow();
                    }
                }

                if (listData != null) {
                    mApplyListData.addAll(listData);
                }
                // Non-empty: hide the recommend area and no-data view, then redraw the list.
                // Empty: show the no-data view, hide the list and ask for recommendations.
                if (mApplyListData.size() > 0) {
                    recommend.setVisibility(View.GONE);
                    mRlNoData.setVisibility(View.INVISIBLE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mAdapter.setDataChanged();
                    // onRefreshComplete is called on both branches so the pull indicator stops
                    // spinning. A JSONException skips both branches and is completed in the catch.
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    mRlNoData.setVisibility(View.VISIBLE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setVisibility(View.GONE);
                    // The response to this request comes back to onDataChanged under the recommend
                    // URL.
                    requestApplyRecommend();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mPullRefreshListView.onRefreshComplete();
            }
        } else if ("loanPlatform/get_apply_recommend_list.json?ver=2.5.3".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                // Recommendations are read from the "detail" field, not "list".
                String list = jsonObject.getString("detail");

                recommendList = JSON.parseArray(list, LoanPlantFromsResponse.class);
                // The grid, four columns wide, is shown only for a non-empty result. An empty
                // result leaves the recommend area's visibility as it was.
                if (recommendList != null && recommendList.size() > 0) {
                    recommend.setVisibility(View.VISIBLE);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                    recyclerRecommend.setLayoutManager(gridLayoutManager);
                    recyclerRecommend.setAdapter(new RecommendAdapter());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Delivered on the main thread. It reloads from the first page, replacing the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshApplyList(RefreshApplyListEvent refreshApplyListEvent) {
        start_row = 0;
        requestApplyList();
    }

    private void requestApplyList() {
        // Sends an empty string as the first argument, followed by the offset, page size and type.
        // The response arrives in onDataChanged.
        applicationController.sendPlanFromApplyRequest(getActivity(), networkHelper, "", start_row, page_size, type);
    }

    private void requestApplyRecommend() {
        // The response arrives in onDataChanged under the recommend URL.
        applicationController.sendGetApplyRecommendRequest(networkHelper, mContext, 0);
    }

    /**
     * Holds no copy of the data. After mApplyListData changes, setDataChanged must be called so
     * the list redraws.
     */
    public class PlatFromAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PlatFromAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        public void setDataChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mApplyListData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the record. The click handler reads the record from
            // mApplyListData itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered. Otherwise the holder
            // stored in the tag is reused, so every field below is set again on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.platfrom_apply_item, null);
                holder.mPlatName = (TextView) convertView.findViewById(R.id.name);
                holder.Time = (TextView) convertView.findViewById(R.id.time);
                holder.mStatus = (TextView) convertView.findViewById(R.id.tv_status);
                holder.platLogo = (ImageView) convertView.findViewById(R.id.plat_logo);
                holder.mAmount = (TextView) convertView.findViewById(R.id.amount);
                holder.mPeroid = (TextView) convertView.findViewById(R.id.period);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The load is tied to this fragment's lifecycle, and the placeholder shows until the
            // logo arrives.
            Glide.with(PlatFromApplyFragment.this)
                    .load(mApplyListData.get(position).getLogo_url())
                    .placeholder(R.drawable.ic_1_0_bangding_morenyinhangka)
                    .into(holder.platLogo);

            // An empty or null amount shows "--" in grey. A present value is shown in the dark
            // text color. The period below follows the same rule.
            if (!TextUtils.isEmpty(mApplyListData.get(position).getAmount())) {
                holder.mAmount.setText(mApplyListData.get(position).getAmount());
                holder.mAmount.setTextColor(getResources().getColor(R.color.text_dark1c));
            } else {
                holder.mAmount.setText("--");
                holder.mAmount.setTextColor(getResources().getColor(R.color.text_grey));
            }

            if (!TextUtils.isEmpty(mApplyListData.get(position).getPeriod())) {
                holder.mPeroid.setText(mApplyListData.get(position).getPeriod());
                holder.mPeroid.setTextColor(getResources().getColor(R.color.text_dark1c));
            } else {
                holder.mPeroid.setText("--");
                holder.mPeroid.setTextColor(getResources().getColor(R.color.text_grey));
            }

            // TimeUtils.releaseTime turns the record's create_time into the displayed text.
            holder.Time.setText(TimeUtils.releaseTime(mApplyListData.get(position).getCreate_time()));

            // A null or non-numeric status is treated as unknown. Values other than 1 to 4 clear
            // the status text.
            int applyStatus;
            try {
                applyStatus = Integer.parseInt(mApplyListData.get(position).getApply_status());
            } catch (NumberFormatException e) {
                applyStatus = 0;
            }
            if (applyStatus == 1) {
                holder.mStatus.setText("申请中");
            } else if (applyStatus == 2) {
                holder.mStatus.setText("已到账");
            } else if (applyStatus == 3) {
                holder.mStatus.setText("未借到");
            } else if (applyStatus == 4) {
                holder.mStatus.setText("已还清");
            } else {
                holder.mStatus.setText("");
            }

            holder.mPlatName.setText(mApplyListData.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView mAmount;
            TextView mPeroid;
            TextView mStatus;
            TextView mPlatName;
            ImageView platLogo;
            TextView Time;
        }
    }

    /**
     * Reads recommendList each time it binds or counts, so it shows whatever list the last
     * recommend response stored.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_apply_recommend, null));
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            final LoanPlantFromsResponse loanPlantFromsResponse = recommendList.get(position);

            holder.txtName.setText(loanPlantFromsResponse.getName());
            Glide.with(PlatFromApplyFragment.this).load(loanPlantFromsResponse.getLogo_url()).into(holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Link type 1 opens link_url through RouterActivity. Link type 2 acts only for
                    // id "16", calling Utility.awakePPD. Any other combination does nothing on
                    // click.
                    if (loanPlantFromsResponse.getLink_type() == 1) {
                        Intent intent = new Intent(mContext, RouterActivity.class);
                        intent.putExtra(RouterActivity.TARGET, loanPlantFromsResponse.getLink_url());
                        mContext.startActivity(intent);
                    } else if (loanPlantFromsResponse.getLink_type() == 2 && loanPlantFromsResponse.getId().equals("16")) {
                        Utility.awakePPD(mContext);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommendList.size();
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that is passed to the super constructor. The click listener is
         * attached to it.
         */
        public View itemView;
        public TextView txtName;
        public ImageView image;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.image);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }
}
