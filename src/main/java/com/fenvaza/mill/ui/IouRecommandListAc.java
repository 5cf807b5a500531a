/*
 * Lists loan platforms in a pull-to-refresh list. initData requests the list through getPartList,
 * and onDataChanged, for one specific url, parses the "detail" array into getPartResponse groups.
 * fileData flattens the rows of each group into data, which PartAdapter reads by position, and
 * then stops the refresh spinner. Tapping a row records two analytics events and opens
 * IouRecommandListAce with the row's id and title. Pulling down from the top calls initData again.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.getPartResponse;
import com.fenvaza.mill.utils.DataPointUtils;
import com.sensorsdata.analytics.android.sdk.aop.MenuItemSelectedAspectj;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_iou_recommand_listview)
public class IouRecommandListAc extends NewBaseActivity {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Flat list of rows shown by the adapter, rebuilt from mPartList's groups on each response.
     */
    private ArrayList<getPartResponse.part> data;
    private PartAdapter mAdapter;
    private ArrayList<getPartResponse> mPartList;
    private PullToRefreshListView mPullToListView;
    private TextView mSelectmore;
    private LinearLayout mTitle;
    private View mView;

    class PartItemClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        /**
         * Row index captured when the view is bound; the row is looked up in data only at click
         * time.
         */
        private final int position;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("IouRecommandListAc.java", PartItemClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenvaza.mill.ui.IouRecommandListAc$PartAdapter$1", "android.view.View", "v", "", "void"), 178);
        }

        PartItemClickListener(int i) {
            this.position = i;
        }

        public void onClick(View v) {
            try {
                JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    Map<String, Object> map = new HashMap();
                    // The sensors event carries the row's desc under "platform_type".
                    map.put("platform_type", ((getPartResponse.part) IouRecommandListAc.this.data.get(this.position)).getDesc());
                    DataPointUtils.addSensorsData("iou_platform_type_entry", map);
                    // The Umeng point uses "tj_" plus the row id as its event id and "借款推荐-" plus
                    // desc as its label.
                    DataPointUtils.setUmengBuriedPoint(IouRecommandListAc.this, "tj_" + ((getPartResponse.part) IouRecommandListAc.this.data.get(this.position)).getId(), "借款推荐-" + ((getPartResponse.part) IouRecommandListAc.this.data.get(this.position)).desc);
                    Intent intent = new Intent(IouRecommandListAc.this, IouRecommandListAce.class);
                    intent.putExtra("id", ((getPartResponse.part) IouRecommandListAc.this.data.get(this.position)).getId());
                    intent.putExtra("name", ((getPartResponse.part) IouRecommandListAc.this.data.get(this.position)).getTitle());
                    IouRecommandListAc.this.startActivity(intent);
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    /**
     * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public View line;
        public ImageView mIconPart;
        public RelativeLayout rlRecommandItem;
        public TextView tvPartName;
    }

    public class PartAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;

        public PartAdapter(Context mContext) {
            this.context = mContext;
            this.inflater = LayoutInflater.from(this.context);
        }

        /**
         * Only notifies; the adapter reads data directly, so data must be updated before this
         * call.
         */
        public void setData() {
            notifyDataSetChanged();
        }

        /**
         * The count comes from the flattened rows, not from the number of groups.
         */
        public int getCount() {
            return IouRecommandListAc.this.data.size();
        }

        /**
         * Returns the position itself, not the row; callers read rows from data.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.iou_recommand_item, null);
                if (IouRecommandListAc.this.mPartList.size() != 0) {
                    holder.rlRecommandItem = (RelativeLayout) convertView.findViewById(R.id.rl_recommand_item);
                    holder.tvPartName = (TextView) convertView.findViewById(R.id.tv_part_name);
                    holder.mIconPart = (ImageView) convertView.findViewById(R.id.icon_part);
                    holder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row whose index is "1" shows its divider line (VISIBLE is 0); any other row hides
            // it (GONE is 8).
            if (((getPartResponse.part) IouRecommandListAc.this.data.get(position)).getIndex().equals("1")) {
                holder.line.setVisibility(0);
            } else {
                holder.line.setVisibility(8);
            }
            // Glide loads the logo into the icon asynchronously, tied to this activity's
            // lifecycle.
            Glide.with(IouRecommandListAc.this).load(((getPartResponse.part) IouRecommandListAc.this.data.get(position)).getLogo_url()).into(holder.mIconPart);
            holder.tvPartName.setText(((getPartResponse.part) IouRecommandListAc.this.data.get(position)).getDesc());
            // A new listener on each bind ties a recycled row view to the position it now shows.
            holder.rlRecommandItem.setOnClickListener(new PartItemClickListener(position));
            return convertView;
        }
    }

    public IouRecommandListAc() {
        // Both lists start empty so getCount returns 0 before the first response arrives.
        this.mPartList = new ArrayList();
        this.data = new ArrayList();
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IouRecommandListAc.java", IouRecommandListAc.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onOptionsItemSelected", "com.fenvaza.mill.ui.IouRecommandListAc", "android.view.MenuItem", "item", "", "boolean"), 103);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenvaza.mill.ui.IouRecommandListAc", "android.view.View", "v", "", "void"), 208);
    }

    public void onDataChanged(ResponseBean data, String url) {
        // Only responses for this url are handled; any other url is ignored.
        if (url.equals("loanPlatform/find_identities.json?ver=2.5.3")) {
            try {
                // Both lists are cleared before parsing, so a JSON error leaves the list empty,
                // not stale, and the adapter is told of the empty list.
                this.data.clear();
                this.mPartList.clear();
                // The response data must be a JSON object whose "detail" field is a string holding
                // a JSON array.
                String dataString = new JSONObject(data.getData()).getString("detail");
                // Replaces the list just cleared with the newly parsed groups.
                this.mPartList = (ArrayList) JSON.parseArray(dataString, getPartResponse.class);
                fileData();
            } catch (JSONException e) {
                e.printStackTrace();
                this.mAdapter.setData();
                this.mPullToListView.onRefreshComplete();
            }
        }
    }

    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("贷款大全");
    }

    public void initView() {
        this.mPullToListView = (PullToRefreshListView) findViewById(R.id.ll_list);
        this.mSelectmore = (TextView) findViewById(R.id.select_more);
        this.mTitle = (LinearLayout) findViewById(R.id.ace_title);
        this.mView = findViewById(R.id.view);
        // Hides the "more" text, the title bar and the extra view, leaving only the list visible.
        this.mSelectmore.setVisibility(8);
        this.mTitle.setVisibility(8);
        this.mView.setVisibility(8);
        // Only the top pull is enabled, matching the header-only label setup below.
        this.mPullToListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.mPullToListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh sends the request again; onDataChanged clears data before filling it,
                // so rows are not added twice.
                initData();
            }
        });
        // Labels are set on the start (header) layout only, because the end layout is unused in
        // this mode.
        ILoadingLayout proxy = this.mPullToListView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新...");
        proxy.setReleaseLabel("放开刷新");
        this.mAdapter = new PartAdapter(this);
        this.mPullToListView.setAdapter(this.mAdapter);
    }

    public void initData() {
        this.ac.getPartList(this, getNetworkHelper());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, item);
            try {
                switch (item.getItemId()) {
                    case android.R.id.home:
                        // Home finishes the activity and then falls through, so the super result
                        // is still returned.
                        finish();
                    default:
                        break;
                }
                boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
                return onOptionsItemSelected;
            } finally {
                MenuItemSelectedAspectj.aspectOf().onOptionsItemSelectedAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void fileData() {
        // Adds rows in group order: for example, groups holding 2 and 3 rows give 5 rows, the
        // first group's rows first.
        for (int i = 0; i < this.mPartList.size(); i++) {
            this.data.addAll(((getPartResponse) this.mPartList.get(i)).getList());
        }
        this.mAdapter.setData();
        // Ends the pull-to-refresh spinner after data arrives; a failed parse ends it in
        // onDataChanged.
        this.mPullToListView.onRefreshComplete();
    }

    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, v);
            // This click handler does nothing except report the click to the analytics aspect.
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
