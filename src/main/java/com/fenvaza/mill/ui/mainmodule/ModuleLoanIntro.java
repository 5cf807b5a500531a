/*
 * Shows a paged list of loan introduction items in a RecyclerView inside a home-screen module. The
 * constructor requests the first page, and onDataChanged parses the "detail" array of the matching
 * response into loanIntroItemList, which the inner adapter reads directly. A pull-up from the
 * parent moves startRow to the current item count and requests the next page, so new items are
 * appended. Tapping a row calls onClickBuriedPoint with the item id, then opens RouterActivity
 * with the item's target URL.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.LoanIntroItem;
import com.fenvaza.mill.ui.RouterActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleLoanIntro extends BaseModule {

    private static final int PAGE_SIZE = 10;

    /**
     * Row offset sent with each request; 0 marks the first page, which clears the list when it
     * arrives.
     */
    private int startRow = 0;

    private PlatformAdapter platformAdapter;
    /**
     * Shared by onDataChanged, which fills it, and the adapter, which reads it by position.
     */
    private List<LoanIntroItem> loanIntroItemList = new ArrayList<>();

    private RecyclerView recyclerView;

    public ModuleLoanIntro(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        requestData();
    }

    @Override
    public void requestData() {
        // Uses the current startRow, so it must be updated before this call to load a later page.
        ac.getLoanIntro(getNetworkHelper(), context, startRow, PAGE_SIZE);
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_recycler;
    }

    @Override
    protected void initView(View mainModuleView) {
        recyclerView = (RecyclerView) moduleView.findViewById(R.id.recycler_view);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        if ("module_data/loan_intro.json?ver=2.5.3".equals(urls)) {
            // Runs before parsing, so the parent is told the load finished even if parsing then
            // throws.
            if (moduleChangeCallBack != null) {
                moduleChangeCallBack.moduleRefreshCallBack();
            }
            try {
                String responseStr = new JSONObject(response.getData()).getString("detail");
                List<LoanIntroItem> loanIntroItems = JSON.parseArray(responseStr, LoanIntroItem.class);
                // The adapter is created and attached only on the first matching response; later
                // pages reuse it.
                if (platformAdapter == null) {
                    platformAdapter = new PlatformAdapter();
                    recyclerView.setAdapter(platformAdapter);
                }
                // the first page replaces what was loaded before
                if (startRow == 0) {
                    loanIntroItemList.clear();
                }
                // Later pages are appended after existing rows, in the order the server returned
                // them.
                loanIntroItemList.addAll(loanIntroItems);
                // Rebinds every row, not just the new ones.
                platformAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A JSON error is only logged; the list and the adapter stay as they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onParentPullupToLoadMore(ModuleChangeCallBack refreshCallback) {
        // Kept so onDataChanged can signal the parent when the next page arrives.
        this.moduleChangeCallBack = refreshCallback;
        // With 10 items already shown, startRow becomes 10 and the request asks for 10 rows from
        // there.
        startRow = loanIntroItemList.size();
        requestData();
    }

    private class PlatformViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageIcon;
        public TextView txtDate;
        public TextView txtTitle;
        public RelativeLayout rlAll;

        public PlatformViewHolder(View view) {
            super(view);
            // The row's root view is taken as the RelativeLayout, so the whole row is the click
            // target.
            rlAll = (RelativeLayout) view;
            imageIcon = (ImageView) view.findViewById(R.id.image_icon);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
        }
    }

    private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> {

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlatformViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_platform, parent, false));
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {
            // Final so the click listener below can capture this row's item.
            final LoanIntroItem platform = loanIntroItemList.get(position);

            Glide.with(context).load(platform.image).into(holder.imageIcon);
            holder.txtDate.setText(platform.createTime);
            holder.txtTitle.setText(platform.title);

            // A new listener is set on each bind, so a recycled row always opens the item it
            // currently shows.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuriedPoint(String.valueOf(platform.id));
                    Intent intent = new Intent(context, RouterActivity.class);
                    intent.putExtra(RouterActivity.TARGET, platform.targetUrl);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return loanIntroItemList == null ? 0 : loanIntroItemList.size();
        }
    }
}
