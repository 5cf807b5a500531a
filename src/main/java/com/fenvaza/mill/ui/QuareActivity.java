package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.PublicIouResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapActivity;
import com.fenvaza.mill.ui.adapters.PublicAdapter;
import com.fenvaza.mill.ui.enums.SelectMultipleCitySourceEnum;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信贷广场列表（SquareMapActivity 的列表视图），按关注城市筛选
 */
@ContentView(R.layout.activity_quare)
public class QuareActivity extends NewBaseActivity {
    private static final String WHOLE_COUNTRY = "全国";
    private static final int REQ_CITY = 1;
    private static final int PAGE_SIZE = 10;

    /**
     * 筛选的第一个城市（显示用）和全部城市（逗号分隔，请求用）；退出登录时重置为"全国"
     */
    public static String firstCity;
    public static String filterAddress;

    @ContentWidget(R.id.tv_square_city)
    private TextView mCity;
    @ContentWidget(R.id.ptlv_square)
    private PullToRefreshListView mSquareList;
    @ContentWidget(R.id.tv_square_empty)
    private TextView mEmpty;

    private List<PublicIouResponse> list = new ArrayList<PublicIouResponse>();
    private PublicAdapter adapter;
    private int startRow = 0;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("信贷广场");
    }

    @Override
    public void initView() {
        // 首次进入取该用户上次保存的筛选
        if (TextUtils.isEmpty(filterAddress)) {
            Account account = Utility.getAccount(this);
            if (account != null && !TextUtils.isEmpty(SharedPreferencesUtils.getManagerAddressFilterAddress(this, account.getUserId()))) {
                firstCity = SharedPreferencesUtils.getManagerAddressFilterFirstCity(this, account.getUserId());
                filterAddress = SharedPreferencesUtils.getManagerAddressFilterAddress(this, account.getUserId());
            } else {
                firstCity = filterAddress = WHOLE_COUNTRY;
            }
        }
        showCity();
        adapter = new PublicAdapter(this, list);
        mSquareList.setAdapter(adapter);
        mSquareList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mSquareList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");
        ILoadingLayout endLabels = mSquareList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("加载数据中...");
        endLabels.setReleaseLabel("放开加载");
        mCity.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mSquareList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startRow = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startRow = list.size();
                request();
            }
        });
        mSquareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (toLoginIfNeeded()) {
                    return;
                }
                // 由列表取条目，跳过下拉头
                PublicIouResponse item = (PublicIouResponse) parent.getItemAtPosition(position);
                Intent intent = new Intent(QuareActivity.this, PublicDetailActivity.class);
                intent.putExtra("id", String.valueOf(item.id));
                startActivity(intent);
            }
        });
        request();
    }

    private void request() {
        ac.sendFindSquareLoanOrdersRequest(getNetworkHelper(), this, startRow, PAGE_SIZE,
                WHOLE_COUNTRY.equals(filterAddress) ? "" : filterAddress);
    }

    private void showCity() {
        mCity.setText(filterAddress.contains(",") ? firstCity + "等" : firstCity);
    }

    /**
     * 未登录时打开快速登录，返回true
     */
    private boolean toLoginIfNeeded() {
        if (Utility.getAccount(this) == null) {
            startActivity(new Intent(this, DialogLoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mCity && !toLoginIfNeeded()) {
            Intent intent = new Intent(this, SelectMultipleCityAc.class);
            intent.putExtra(SelectMultipleCitySourceEnum.KEY, SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal);
            startActivityForResult(intent, REQ_CITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CITY && resultCode == SelectMultipleCityAc.SQUARE_ADDRESS_RESULT && data != null) {
            firstCity = data.getStringExtra("firstCity");
            filterAddress = data.getStringExtra("filterAddress");
            showCity();
            startRow = 0;
            request();
        }
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        if ("loanOrder/find_square_loan_order_list.json?ver=2.5.3".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                List<PublicIouResponse> page = JSON.parseArray(jsonObject.getString("detail"), PublicIouResponse.class);
                if (startRow == 0) {
                    list.clear();
                }
                if (page != null) {
                    list.addAll(page);
                }
                adapter.notifyDataSetChanged();
                mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSquareList.onRefreshComplete();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.square_switch_menu, menu);
        menu.findItem(R.id.square_switch).setTitle("地图");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.square_switch) {
            startActivity(new Intent(this, SquareMapActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
