/*
 * Shows credit-card guide entries as a paged list inside a module and appends the next page each
 * time the parent pulls up. The constructor asks for the first page at once. Each response for the
 * credit-card URL is parsed into LoanIntroItem objects and added to the shared list. The adapter
 * and view holder read that same list. A load-more call first stores the parent's callback and
 * then sets the next start row to the number of items already held.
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

/**
 * 信用卡攻略上拉加载更多
 */
public class ModuleCreditCard extends BaseModule {
    /**
     * Number of items asked for per request, passed with the start row as the page window.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Offset of the page being asked for; zero means the next response replaces the list rather
     * than extending it.
     */
    private int startRow = 0;
    private RecyclerView recyclerView;
    /**
     * Backing data for the adapter; it grows page by page and is cleared only when a first-page
     * response arrives.
     */
    private List<LoanIntroItem> loanIntroItemList = new ArrayList<>();
    private PlatformAdapter platformAdapter;

    public ModuleCreditCard(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        // The first page is requested as soon as the module is built, with startRow still 0.
        requestData();
    }

    @Override
    public void requestData() {
        // Asks for PAGE_SIZE items starting at startRow; the reply comes back through
        // onDataChanged with its URL.
        ac.getCreditCardIntro(getNetworkHelper(), context, startRow, PAGE_SIZE);
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_recycler;
    }

    @Override
    protected void initView(View rootView) {
        // Uses a linear layout manager with auto-measure on, so the list can size itself to its
        // content inside the parent's scrolling container.
        recyclerView = (RecyclerView) moduleView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Only the credit-card guide response is handled here; any other URL passed to this module
        // is ignored.
        if ("module_data/credit_card_intro.json?ver=2.5.3".equals(urls)) {
            // The parent is told before parsing, so its pull indicator stops even if the JSON
            // below fails.
            if (moduleChangeCallBack != null) {
                moduleChangeCallBack.moduleRefreshCallBack();
            }
            try {
                JSONObject detailObject = new JSONObject(response.getData());
                String detailContent = detailObject.getString("detail");
                // The "detail" field holds a JSON array string, parsed a second time into a list
                // of items.
                final List<LoanIntroItem> itemList = JSON.parseArray(detailContent, LoanIntroItem.class);
                // The adapter is made and attached when the first response arrives.
                if (platformAdapter == null) {
                    platformAdapter = new PlatformAdapter();
                    recyclerView.setAdapter(platformAdapter);
                }
                // A first-page response replaces old data; later pages append. For example, with
                // 10 items held, a load-more response from startRow 10 adds its items after them.
                if (startRow == 0) {
                    loanIntroItemList.clear();
                }
                loanIntroItemList.addAll(itemList);
                platformAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> {
        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlatformViewHolder(LayoutInflater.from(context).inflate(R.layout.item_credit_card_intro, parent, false));
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {
            // Positions map directly onto loanIntroItemList, which holds every loaded page in
            // order.
            final LoanIntroItem platform = loanIntroItemList.get(position);
            Glide.with(context).load(platform.image).into(holder.imageIcon);
            holder.txtDate.setText(platform.createTime);
            holder.txtTitle.setText(platform.title);
            // The listener is set again on each bind because holders are reused for other rows; it
            // captures this row's item.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded with the item id before RouterActivity is opened on
                    // the item's target URL.
                    onClickBuriedPoint(String.valueOf(platform.id));
                    Intent intent = new Intent(context, RouterActivity.class);
                    intent.putExtra(RouterActivity.TARGET, platform.targetUrl);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero when the list is null.
            return loanIntroItemList == null ? 0 : loanIntroItemList.size();
        }
    }

    private class PlatformViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDate;
        public TextView txtTitle;
        public ImageView imageIcon;
        public RelativeLayout rlAll;

        public PlatformViewHolder(View view) {
            super(view);
            // The item layout's root view is used as the clickable row, so that root must be a
            // RelativeLayout or this cast fails.
            rlAll = (RelativeLayout) view;
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            imageIcon = (ImageView) view.findViewById(R.id.image_icon);
        }
    }

    @Override
    public void onParentPullupToLoadMore(ModuleChangeCallBack moduleChangeCallBack) {
        this.moduleChangeCallBack = moduleChangeCallBack;
        // The next page starts right after the items already held, for example row 20 after two
        // full pages.
        startRow = loanIntroItemList.size();
        requestData();
    }

}
