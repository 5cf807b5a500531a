/*
 * Shows the signed-in user's Debit records stored in Realm as a date-sorted list with a summed fee
 * total and a record count, plus buttons that open the add-bill screen or web calculator pages.
 * initTop registers with EventBus and sets the layout, initView opens the Realm instance and binds
 * the views, and initData, which relies on both, attaches the adapter and starts queryData.
 * queryData runs an async query whose change listener refills detaileList, the list the adapter
 * renders, and then either updates the summary or falls back to the empty state. A
 * DebitCreateEvent reruns the query, and onDestroy unregisters and releases the listeners and the
 * Realm instance.
 */
package com.fenvaza.mill.ui.debit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.event.DebitCreateEvent;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.adapters.ModuleDetailAdapter;
import com.fenvaza.mill.utils.Utility;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TallyActivity extends NewBaseActivity {

    private RelativeLayout mEmptyView;
    private LinearLayout mLlAddBill;
    private LinearLayout mLlBuycarCalculate;
    private LinearLayout mLlRepayment;
    private LinearLayout mLlCombination;
    private LinearLayout mProperty;
    private TextView mTvMoney;
    private TextView mTvStroke;
    private TextView mBill;
    private ListView mList;
    private ModuleDetailAdapter adapter;
    /**
     * Opened in initView and closed in onDestroy; every query and copy on this screen goes through
     * this one instance.
     */
    private Realm realm;
    /**
     * Held so its listeners can be removed when queryData replaces it and when the screen is
     * destroyed.
     */
    private RealmResults<Debit> realmResults;

    /**
     * Shared with the adapter by reference: it is cleared and refilled in place rather than
     * reassigned, so the adapter and the item click handler index the same sorted contents.
     */
    private List<Debit> detaileList = new ArrayList<>();


    @Override
    public void initTop() {
        EventBus.getDefault().register(this);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.activity_tally);
    }

    @Override
    public void initView() {
        realm = Realm.getDefaultInstance();
        mLlAddBill = findViewById(R.id.ll_addbill);
        mLlBuycarCalculate = findViewById(R.id.ll_buycar_calculate);
        mLlRepayment = findViewById(R.id.ll_repayment);
        mLlCombination = findViewById(R.id.ll_combination);
        mTvMoney = findViewById(R.id.tv_money);
        mTvStroke = findViewById(R.id.tv_stroke);
        mList = findViewById(R.id.list);
        mProperty = findViewById(R.id.property);
        mBill = findViewById(R.id.add_bill);
        mEmptyView = findViewById(R.id.empty_view);
        mLlAddBill.setOnClickListener(this);
        mLlBuycarCalculate.setOnClickListener(this);
        mLlRepayment.setOnClickListener(this);
        mLlCombination.setOnClickListener(this);
        mBill.setOnClickListener(this);
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String tag) {

    }

    @Override
    public void initData() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(TallyActivity.this, DebitDetailActivity.class);
                // position indexes detaileList directly, which matches the tapped row because the
                // adapter renders this same list.
                intent.putExtra("debitId", detaileList.get(position).getDebitId());
                intent.putExtra("platformName", detaileList.get(position).getPlatformName());
                startActivity(intent);
            }
        });
        adapter = new ModuleDetailAdapter(this, detaileList);
        mList.setAdapter(adapter);
        queryData();
    }

    @Override
    public void onClick(View view) {
        // Both add-bill views lead to addBill; ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_addbill:
                addBill();
                break;
            case R.id.ll_buycar_calculate:
                // Each calculator page is a path appended to the host from URLs.getIpHost and is
                // opened in WebActivity through webLink.
                webLink(URLs.getIpHost() + "h5/iou/discover/calcTools/tool_chedai.html");
                break;
            case R.id.ll_repayment:
                webLink(URLs.getIpHost() + "h5/iou/discover/calcTools/tool_fangdai_bijiao.html");
                break;
            case R.id.ll_combination:
                webLink(URLs.getIpHost() + "h5/iou/discover/calcTools/tool_fangdai_zuhe.html");
                break;
            case R.id.add_bill:
                addBill();
                break;
        }
    }

    private void addBill() {
        // Without an account the login screen opens instead of the bill form.
        if (Utility.getAccount(this) == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddBillActivity.class);
            startActivity(intent);
        }
    }

    private void webLink(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Empty state: the empty view replaces the list and the summary block, and the total and count
     * texts keep their last values while hidden.
     */
    private void statusOne() {
        mEmptyView.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
        mProperty.setVisibility(View.GONE);
    }

    private void queryData() {
        // With no account nothing is queried and the empty state is shown straight away.
        if (getAccount() == null) {
            statusOne();
        } else {
            /**
             * 异步查询
             */

            //谁发起查询，就在谁的线程中接受查询结果
            if (realmResults != null) {
                realmResults.removeAllChangeListeners();
            }
            // Matches only records whose userId equals the current account's; findAllAsync returns
            // at once, and the rows arrive through the change listener below.
            realmResults = realm.where(Debit.class).equalTo("userId", getAccount().getUserId()).findAllAsync();
            // Each call drops the listeners of the previous result set before adding one to the
            // fresh result set, so only one listener stays live.
            realmResults.addChangeListener(new RealmChangeListener<RealmResults<Debit>>() {
                @Override
                public void onChange(RealmResults<Debit> element) {
                    if (element != null) {
                        detaileList.clear();
                        // copyFromRealm gives unmanaged copies, so the list can be sorted and held
                        // by the adapter apart from the live result set.
                        detaileList.addAll(realm.copyFromRealm(element));
                        if (detaileList != null && detaileList.size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                            mList.setVisibility(View.VISIBLE);
                            mProperty.setVisibility(View.VISIBLE);
                            // Sorted in place after the copy, so rows appear by date rather than
                            // in query order.
                            invertOrderList(detaileList);
                            adapter.notifyDataSetChanged();
                            // The total is the plain sum of getPerFee over every record; fees
                            // 100.5 and 20.25 give 120.75, and a sum such as 0.333 is shown as
                            // 0.33 after the two-decimal format.
                            double price = 0;
                            for (int i = 0; i < detaileList.size(); i++) {
                                double perFee = detaileList.get(i).getPerFee();
                                price = price + perFee;
                            }
                            mTvMoney.setText(String.format("%.2f", price));
                            // The count is the number of records, not a sum of any field.
                            mTvStroke.setText(detaileList.size() + "");
                        } else {
                            statusOne();
                        }
                    } else {
                        statusOne();
                    }
                    // Runs for every outcome of the change, so the call made in debitCreateSuccess
                    // is matched whether the list ends up empty or not.
                    ac.dismissProgess();
                }
            });
        }
    }

    @SuppressLint("SimpleDateFormat")
    private List<Debit> invertOrderList(List<Debit> list) {
        ParsePosition pos1 = null;
        ParsePosition pos2 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // A fresh ParsePosition per pair is needed because parse advances the index it is
                // given; a reused one would start the next parse past the start of the text.
                pos1 = new ParsePosition(0);
                pos2 = new ParsePosition(0);
                Date d1 = sdf.parse(list.get(i).getDate(), pos1);
                Date d2 = sdf.parse(list.get(j).getDate(), pos2);
                if (d2.before(d1)) {
                    Debit temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }


    /**
     * MAIN thread mode makes the requery run on the UI thread, where this screen's Realm instance
     * was opened and where the listener updates the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void debitCreateSuccess(DebitCreateEvent debitCreateEvent) {
        // Paired with the call at the end of the change listener in queryData.
        ac.showProgess(-1, this);
        queryData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The listener is detached before the Realm instance it belongs to is closed.
        if (realmResults != null) {
            realmResults.removeAllChangeListeners();
        }
        realm.close();
    }
}
