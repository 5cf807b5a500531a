/*
 * Shows a paged list of loan platforms in a RecyclerView on the home page and opens a platform
 * when its row is tapped. requestData, called from the constructor, sets the module title or hides
 * the title bar, picks a city filter and requests the first page. onDataChanged parses the
 * response for that request, replaces the list on the first page and appends on later ones, then
 * refreshes the adapter. onParentPullupToLoadMore asks for the next page starting at the current
 * list size. Rows are bound by an inner adapter that reads mLoanPlantDataList directly and tags
 * each row with its position for onClick.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.NoScrollListView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.LoanPlantFromsResponse;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :首页热门贷款相关模块
 */
public class ModuleHotLoanPlatform extends BaseModule {
    private TextView mTvModuleHint;
    private LinearLayout mLlModuleHint;
    private NoScrollListView mPullRefreshListView;
    /**
     * Offset of the page being requested; 0 means a fresh load, which onDataChanged uses to choose
     * between clearing the list and appending to it.
     */
    private int start_row = 0;
    /**
     * Rows asked for in each request.
     */
    private int page_size = 10;

    /**
     * Backing list shared by the adapter and onClick; row positions index straight into it.
     */
    public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private PlatformAdapter mAdapter;

    private String moduleName;
    /**
     * City sent with each request; it is kept between calls so a load-more uses the same filter as
     * the first page. It stays empty when neither the stored choice nor ConstantUtils.city is set.
     */
    private String filterCity = "";

    /**
     * @param context     上下文
     * @param moduleName  模块名字
     * @param tabTrackValue 模块tab
     */
    public ModuleHotLoanPlatform(Context context, String moduleName, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.moduleName = moduleName;
        requestData();
    }

    @Override
    public void requestData() {
        // mTvModuleHint is assigned in initView, so this needs initView to have run before the
        // constructor calls requestData.
        if (!TextUtils.isEmpty(moduleName)) {
            mTvModuleHint.setText(moduleName);
        } else {
            mLlModuleHint = (LinearLayout) moduleView.findViewById(R.id.ll_module_hint);
            mLlModuleHint.setVisibility(View.GONE);
        }

        // The city stored under this app's package name takes precedence over ConstantUtils.city.
        String userSelected = SharedPreferencesUtils.getSelectedCity(context, context.getApplicationInfo().packageName);
        if (!TextUtils.isEmpty(userSelected)) {
            filterCity = userSelected;
        } else if (!TextUtils.isEmpty(ConstantUtils.city)) {
            filterCity = ConstantUtils.city;
        }

        // Requests page start_row with page_size rows; the other arguments are passed through as
        // given.
        ac.sendLoanPlatform(context, getNetworkHelper(), start_row, page_size, "0", "", filterCity);
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_hot_loan_platform;
    }

    @Override
    protected void initView(View view) {
        mTvModuleHint = (TextView) moduleView.findViewById(R.id.tv_module_hint);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_hot_platform_list);
        final LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // Auto-measure lets the RecyclerView measure itself to the height of its rows.
        lm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void onDataChanged(ResponseBean match, String from) {
        try {
            // Only the response for this request path is handled; other responses delivered here
            // are ignored.
            if (from.equals("loanPlatform/find_platforms_new.json?ver=2.5.3")) {
                // The parent callback runs before parsing, so it fires even when the parsing below
                // fails.
                if (moduleChangeCallBack != null) {
                    moduleChangeCallBack.moduleRefreshCallBack();
                }

                // The rows sit at data.detail.list, and each level is read as a JSON string and
                // parsed again. A missing key throws JSONException, which is caught below and
                // leaves the list unchanged.
                String detail = new JSONObject(match.getData()).getString("detail");
                String list = new JSONObject(detail).getString("list");
                ArrayList<LoanPlantFromsResponse> datalist = (ArrayList<LoanPlantFromsResponse>) JSON.parseArray(list, LoanPlantFromsResponse.class);

                // The adapter is created on the first response, so the RecyclerView has no adapter
                // until data arrives.
                if (mAdapter == null) {
                    mAdapter = new PlatformAdapter();
                    recyclerView.setAdapter(mAdapter);
                }

                // A first-page response replaces the list, and later pages append. E.g. with 10
                // rows loaded, a load-more sets start_row to 10 and the next 10 rows are added to
                // make 20.
                if (start_row == 0) {
                    mLoanPlantDataList.clear();
                }

                mLoanPlantDataList.addAll(datalist);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Row position stored as the tag in onBindViewHolder.
        int position = (int) v.getTag();
        int id = Integer.valueOf(mLoanPlantDataList.get(position).getId());
        // The platform id is tracked twice: as a Umeng event named sy_ plus the id, and through
        // the module's own click point below.
        DataPointUtils.setUmengBuriedPoint(context, "sy_" + id, mLoanPlantDataList.get(position).getName() + "添加埋点：" + "sy_" + id);

        onClickBuriedPoint(mLoanPlantDataList.get(position).getId());
        // link_type 1 opens the row's link through RouterActivity. link_type 2 acts only for the
        // platform with id 16, and any other case does nothing beyond tracking.
        if (mLoanPlantDataList.get(position).getLink_type() == 1) {
            Intent intent = new Intent(context, RouterActivity.class);
            intent.putExtra(RouterActivity.TARGET, mLoanPlantDataList.get(position).getLink_url());
            context.startActivity(intent);
        } else if (mLoanPlantDataList.get(position).getLink_type() == 2 && mLoanPlantDataList.get(position).getId().equals("16")) {
            Utility.awakePPD(context);
        }
    }

    /**
     * 滚动到最后一行回调
     */
    @Override
    public void onParentPullupToLoadMore(final ModuleChangeCallBack moduleChangeCallBack) {
        // Keeps the callback so onDataChanged can notify the parent when the page arrives.
        this.moduleChangeCallBack = moduleChangeCallBack;
        // The next page starts where the loaded rows end, which makes start_row non-zero so the
        // response is appended. With an empty list it stays 0 and the response replaces the list.
        start_row = mLoanPlantDataList.size();
        ac.sendLoanPlatform(context, getNetworkHelper(), start_row, page_size, "0", "", filterCity);
    }

    /**
     * Holds the views of one item_home_list_iou row; mTvStrengths and mTvStrength show the first
     * and second tag images.
     */
    private class PlatformViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvIcon;
        public TextView mTvRateMuch;
        public TextView mTvCompayName;
        public TextView mTvContent;
        public TextView mTvInterestRate;
        public TextView mTvApplation;
        public ImageView mTvStrengths;
        public ImageView mTvStrength;
        public TextView mRateDesc;
        public RatingBar rlBar;
        public View line;
        public View itemView;

        public PlatformViewHolder(View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.line);
            mRateDesc = (TextView) itemView.findViewById(R.id.tv_applacation);
            mTvApplation = (TextView) itemView.findViewById(R.id.tv_applation_person);
            mIvIcon = (ImageView) itemView.findViewById(R.id.item_home_list_iv_icon);
            mTvCompayName = (TextView) itemView.findViewById(R.id.tv_company_name);
            mTvRateMuch = (TextView) itemView.findViewById(R.id.tv_interest_rate_much);
            mTvInterestRate = (TextView) itemView.findViewById(R.id.tv_interest_rate);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvStrengths = (ImageView) itemView.findViewById(R.id.iv_strengths);
            mTvStrength = (ImageView) itemView.findViewById(R.id.iv_strength);
            rlBar = (RatingBar) itemView.findViewById(R.id.rb_star);

            this.itemView=itemView;
        }
    }

    private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> {

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlatformViewHolder holder = new PlatformViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_home_list_iou, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {

            // The divider line is hidden only on the last row.
            if (position == mLoanPlantDataList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            LoanPlantFromsResponse loanPlantFromsResponse = mLoanPlantDataList.get(position);
            holder.mTvInterestRate.setText(loanPlantFromsResponse.getRate_desc());
            ArrayList<String> list = new ArrayList<>();
            // Tag images: none hides both views, one shows only the first view, and two or more
            // fill both views with the first two URLs and ignore the rest.
            if (loanPlantFromsResponse.getTag_pic_urls() == null || loanPlantFromsResponse.getTag_pic_urls().length == 0) {
                holder.mTvStrengths.setVisibility(View.GONE);
                holder.mTvStrength.setVisibility(View.GONE);
            } else {

                if (loanPlantFromsResponse.getTag_pic_urls().length == 1) {
                    for (int i = 0; i < loanPlantFromsResponse.getTag_pic_urls().length; i++) {
                        list.add(loanPlantFromsResponse.getTag_pic_urls()[i]);
                    }
                    holder.mTvStrengths.setVisibility(View.VISIBLE);
                    holder.mTvStrength.setVisibility(View.GONE);
                    Glide.with(context).load(list.get(0).toString()).into(holder.mTvStrengths);
                } else {
                    holder.mTvStrengths.setVisibility(View.VISIBLE);
                    holder.mTvStrength.setVisibility(View.VISIBLE);
                    for (int i = 0; i < loanPlantFromsResponse.getTag_pic_urls().length; i++) {
                        list.add(loanPlantFromsResponse.getTag_pic_urls()[i]);
                    }
                    Glide.with(context).load(list.get(0).toString()).into(holder.mTvStrengths);
                    Glide.with(context).load(list.get(1).toString()).into(holder.mTvStrength);
                }
            }

            // An empty description falls back to the fixed label.
            if (!TextUtils.isEmpty(loanPlantFromsResponse.getSucc_apply_desc())) {
                holder.mRateDesc.setText(loanPlantFromsResponse.getSucc_apply_desc());
            } else {
                holder.mRateDesc.setText("申请人数");
            }
            // Appending an empty string turns the value into text before setText.
            holder.mTvApplation.setText(loanPlantFromsResponse.getSucc_apply_persons() + "");

            holder.mTvCompayName.setText(loanPlantFromsResponse.getName());
            // E.g. a rate of 1.5 is shown as "1.5% 起".
            holder.mTvRateMuch.setText(loanPlantFromsResponse.getRate() + "% 起");
            holder.mTvContent.setText(loanPlantFromsResponse.getIntro());
            // The logo shows a placeholder drawable until Glide has loaded it.
            Glide.with(context).load(loanPlantFromsResponse.getLogo_url()).placeholder(R.drawable.ic_1_0_bangding_morenyinhangka).into(holder.mIvIcon);
            // The star rating is succ_rate divided by 20, so "90" gives 4.5 stars; empty or
            // unparsable values give 0.
            holder.rlBar.setRating(parseFloat(loanPlantFromsResponse.getSucc_rate(), 0));
            // Tag and listener are set again on every bind because recycled rows carry over an
            // earlier position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(ModuleHotLoanPlatform.this);
        }

        @Override
        public int getItemCount() {
            return mLoanPlantDataList == null ? 0 : mLoanPlantDataList.size();
        }
    }

    /**
     * Returns the number in floatStr divided by 20, not the plain value: "100" gives 5.0 and "50"
     * gives 2.5. Null, empty or non-numeric input returns defaultFloat.
     */
    public static float parseFloat(String floatStr, float defaultFloat) {
        if (!TextUtils.isEmpty(floatStr)) {
            try {
                return Float.parseFloat(floatStr) / 20;
            } catch (Exception ignored) {
            }
        }
        return defaultFloat;
    }

}
