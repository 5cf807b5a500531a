/*
 * Shows the loan manager's membership card, a hint banner and a pull-to-refresh list of membership
 * goods, and starts Alipay payment for an order. initData requests the goods list and onResume
 * requests the service status, so the status is fetched again each time the screen returns to the
 * foreground. Both replies, plus pay-order replies, arrive in onDataChanged, which branches on the
 * request path. The membership card's widgets are shown, hidden and filled from the status reply,
 * and the goods list is kept in a field that the adapter is built on. When the page is opened with
 * the CHECK_SERVICE source, the top hint and card area start visible; the close button always works.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.alipay.AliPayTask;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.PaidGoodsItemResponse;
import com.fenvaza.mill.http.response.model.ZhiMaPayResult;
import com.fenvaza.mill.http.response.model.loanManager.ManagerServiceStatusResponse;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.adapters.loanManager.ManagerMemberServiceItemAdapter;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
import com.fenvaza.mill.ui.enums.ManagerMembershipSourceEnum;
import com.fenvaza.mill.ui.enums.MemberServiceStatusEnum;
import com.fenvaza.mill.ui.enums.PaidGoodsTypeEnum;
import com.fenvaza.mill.ui.enums.PayOrderTypeEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员服务页面
 */
@ContentView(R.layout.activity_loan_manager_member_service)
public class LoanManagerMemberServiceActivity extends NewBaseActivity {
    //顶部提示区域
    @ContentWidget(R.id.ll_top_hint)
    private LinearLayout mTopHint;
    //关闭提示的按钮
    @ContentWidget(R.id.btn_off_hint)
    private ImageButton mBtnOffHint;
    //提示内容
    @ContentWidget(R.id.tv_hint)
    private TextView mHint;
    @ContentWidget(R.id.member_service_zone)
    private LinearLayout mMemberServiceZone;
    @ContentWidget(R.id.lv_member_service_list)
    private PullToRefreshListView mMemberServiceListView;
    @ContentWidget(R.id.rl_member_card)
    private LinearLayout mMemberCard;
    @ContentWidget(R.id.member_expired_time)
    private TextView mMemberExpiredTime;
    @ContentWidget(R.id.member_type)
    private TextView mMemberType;
    @ContentWidget(R.id.today_ordinary_order)
    private TextView mTodayOrdinaryOrder;
    @ContentWidget(R.id.today_high_quality_order)
    private TextView mTodayHighQualityOrder;
    @ContentWidget(R.id.member_name)
    private TextView mMemberName;
    @ContentWidget(R.id.member_service_off)
    private TextView mMemberServiceOff;
    @ContentWidget(R.id.member_service_on)
    private LinearLayout mMemberServiceOn;
    @ContentWidget(R.id.ll_member_card_zone)
    private LinearLayout mMemberCardZone;
    @ContentWidget(R.id.member_service_intro)
    private TextView mMemberServiceIntro;

    /**
     * Row offset and page size for the paid-goods request; when start_row is 0, a goods reply
     * replaces the list instead of appending to it.
     */
    private int start_row = 0;
    private int page_size = 10;
    private ManagerMemberServiceItemAdapter managerMemberServiceItemAdapter;
    /**
     * Shared by reference with the adapter created in onDataChanged; each change to it is followed
     * by notifyDataSetChanged.
     */
    private List<PaidGoodsItemResponse> paidGoodsItemResponses = new ArrayList<>();
    /**
     * Latest status reply, overwritten on every get_service_status response, including with null
     * when the detail parses to nothing.
     */
    private ManagerServiceStatusResponse managerServiceStatusResponse;
    /**
     * Last pay-order reply; its data and pay transaction id are handed to AliPayTask when the
     * result is "1".
     */
    private ZhiMaPayResult payOrderData;

    /**
     * 来源
     */
    private String managerSource;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("会员服务");
        // initView compares this value with CHECK_SERVICE, so it must be read before initView
        // runs; a missing extra leaves it null, and the equals checks then fail without throwing.
        managerSource = getIntent().getStringExtra(ManagerMembershipSourceEnum.KEY);
    }

    @Override
    public void initView() {
        // Records an analytics event for entering this page, once per call to initView.
        DataPointUtils.setUmengBuriedPoint(ac, "wd_hyfw", "进入会员服务页面");

        // Only the CHECK_SERVICE source shows the hint and card zone up front; the close button
        // gets its listener for every source.
        if (ManagerMembershipSourceEnum.CHECK_SERVICE.signal.equals(managerSource)) {
            mTopHint.setVisibility(View.VISIBLE);
            mMemberCardZone.setVisibility(View.VISIBLE);
        }

        mBtnOffHint.setOnClickListener(this);
        mMemberServiceIntro.setOnClickListener(this);

        initPullRefresh();


    }

    /**
     * Pulls from either end are allowed, and each end gets its own Chinese labels through a
     * separate loading-layout proxy: (true, false) sets the header and (false, true) sets the
     * footer.
     */
    private void initPullRefresh() {
        mMemberServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels
                = mMemberServiceListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mMemberServiceListView.
                getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 加载时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
        mMemberServiceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_row = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_row = paidGoodsItemResponses.size();
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Asks for the first page of goods of the loan-manager membership type; the reply comes
        // back in onDataChanged under the find_goods path.
        ac.sendFindPaidGoodsListRequest(this, this.getNetworkHelper(), start_row, page_size, PaidGoodsTypeEnum.LOAN_MANAGER_MEMBER_SERVICE.type, false);
    }

    private void setBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the page through setBack; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so the card reflects purchases made on other screens, such as the
        // history page or the payment flow.
        ac.sendGetServiceStatusRequest(this, this.getNetworkHelper(), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manager_membership_purchase_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Records an analytics event, then opens the purchase history; the item still falls
            // through to the superclass handler afterwards.
            case R.id.manager_membership_purchase_history://购买记录
                DataPointUtils.setUmengBuriedPoint(ac, "fw_jl", "点击了购买记录按钮");
                Intent intent = new Intent(this, MemberServiceHistoryPagerActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Hides the top hint, whichever source or status reply made it visible.
        if (v == mBtnOffHint) {
            mTopHint.setVisibility(View.GONE);
        } else if (v == mMemberServiceIntro) {
            DataPointUtils.setUmengBuriedPoint(ac, "fw_sm", "打开会员服务说明页面");
            Intent intent = new Intent(this, WebActivity.class);
            // The explanation page URL is the configured host plus a fixed h5 path, passed under
            // the "url" extra to WebActivity.
            intent.putExtra("url", URLs.getIpHost() + "h5/iou/cooperatePlatform/serviceExplain.html");
            startActivity(intent);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDataChanged(ResponseBean response, String urls) {

        try {
            // Replies are matched on the exact path string, version query included, so a request
            // sent with another version string falls through every branch.
            if (urls.equals("loanManager/get_service_status.json?ver=2.5.3")) {

                // The payload is expected to hold a "detail" field; if it is missing, getString
                // throws and the outer catch shows the error as a toast.
                JSONObject object = new JSONObject(response.getData());
                String resultJsonString = object.getString("detail");

                managerServiceStatusResponse = JSON.parseObject(resultJsonString, ManagerServiceStatusResponse.class);

                // A null parse result means no user record; only a toast is shown, and the card
                // widgets keep their previous state.
                if (managerServiceStatusResponse == null) {
                    ToastUtils.showToast(LoanManagerMemberServiceActivity.this, "不存在当前用户，请返回重试", false, Toast.LENGTH_SHORT);
                } else {

                    // The locally saved account is updated only while it still holds HAS_NOT_AUTH,
                    // so a status the server reports later never overwrites an account already
                    // marked otherwise.
                    if (LoanManagerStatusEnum.HAS_NOT_AUTH.status.equals(Utility.getAccount(this).getCredit_manager_status())) {
                        Account account = Utility.getAccount(LoanManagerMemberServiceActivity.this);
                        account.setCredit_manager_status(managerServiceStatusResponse.manager_status);
                        Utility.saveAccount(ac, account);
                    }

                    // The card layout comes from the pair (service status, manager status): not
                    // bought or in service/waiting, each with or without auth, or INVALID
                    // regardless of auth. Any other pair hides the hint and both service areas.
                    if (MemberServiceStatusEnum.HAS_NOT_BOUGHT.status.equals(managerServiceStatusResponse.manager_service_status) && LoanManagerStatusEnum.HAS_NOT_AUTH.status.equals(managerServiceStatusResponse.manager_status)) {

                        mTopHint.setVisibility(View.VISIBLE);
                        mHint.setClickable(true);
                        mHint.setText(dealWithSpecString(managerServiceStatusResponse.hint));
                        //使其中的链接可以点击
                        mHint.setMovementMethod(LinkMovementMethod.getInstance());
                        mMemberName.setText(Utility.getAccount(LoanManagerMemberServiceActivity.this).getRealname());
                        mMemberServiceOff.setVisibility(View.VISIBLE);
                        //会员特权
                        mMemberServiceOff.setText(managerServiceStatusResponse.warn_msg);
                        mMemberServiceOn.setVisibility(View.GONE);
                        mMemberCard.setBackground(getResources().getDrawable(R.drawable.member_service_card_no_vip));

                    } else if (MemberServiceStatusEnum.HAS_NOT_BOUGHT.status.equals(managerServiceStatusResponse.manager_service_status) && LoanManagerStatusEnum.HAS_AUTH.status.equals(managerServiceStatusResponse.manager_status)) {
                        mTopHint.setVisibility(View.GONE);
                        mMemberName.setText(Utility.getAccount(LoanManagerMemberServiceActivity.this).getRealname());
                        mMemberServiceOn.setVisibility(View.VISIBLE);
                        mTodayOrdinaryOrder.setVisibility(View.VISIBLE);
                        // Shows used and allowed ordinary orders, e.g. normal_used_today 3 and
                        // normal_max_point 10 give "今日普通订单：3/10单".
                        mTodayOrdinaryOrder.setText("今日普通订单：" + managerServiceStatusResponse.normal_used_today + "/" + managerServiceStatusResponse.normal_max_point + "单");
                        //会员特权
                        mMemberServiceOff.setVisibility(View.VISIBLE);
                        mMemberServiceOff.setText(managerServiceStatusResponse.warn_msg);
                        mMemberCard.setBackground(getResources().getDrawable(R.drawable.member_service_card_no_vip));
                    } else if ((MemberServiceStatusEnum.IN_SERVICE.status.equals(managerServiceStatusResponse.manager_service_status)
                            || MemberServiceStatusEnum.WAIT_FOR_VALID.status.equals(managerServiceStatusResponse.manager_service_status))
                            && LoanManagerStatusEnum.HAS_NOT_AUTH.status.equals(managerServiceStatusResponse.manager_status)) {
                        mTopHint.setVisibility(View.VISIBLE);
                        mHint.setClickable(true);
                        mHint.setText(dealWithSpecString((managerServiceStatusResponse.hint)));
                        //使其中的链接可以点击
                        mHint.setMovementMethod(LinkMovementMethod.getInstance());
                        mMemberName.setText(Utility.getAccount(LoanManagerMemberServiceActivity.this).getRealname());
                        mMemberCard.setBackground(getResources().getDrawable(R.drawable.member_service_card_vip));
                        mMemberType.setVisibility(View.VISIBLE);
                        mMemberType.setText("会员服务：" + managerServiceStatusResponse.service);
                        mMemberServiceOn.setVisibility(View.VISIBLE);
                        mMemberServiceOff.setVisibility(View.VISIBLE);
                        mMemberServiceOff.setText(managerServiceStatusResponse.warn_msg);
                    } else if ((MemberServiceStatusEnum.IN_SERVICE.status.equals(managerServiceStatusResponse.manager_service_status)
                            || MemberServiceStatusEnum.WAIT_FOR_VALID.status.equals(managerServiceStatusResponse.manager_service_status))
                            && LoanManagerStatusEnum.HAS_AUTH.status.equals(managerServiceStatusResponse.manager_status)) {
                        // The only branch that shows the expiry date and high-quality order count,
                        // and it hides the warning text; e.g. used_today 1 and max_point 5 give
                        // "今日优质订单：1/5单".
                        mTopHint.setVisibility(View.GONE);
                        mMemberCard.setBackground(getResources().getDrawable(R.drawable.member_service_card_vip));
                        mMemberServiceOn.setVisibility(View.VISIBLE);
                        mMemberType.setVisibility(View.VISIBLE);
                        mMemberType.setText("会员服务：" + managerServiceStatusResponse.service);
                        mMemberExpiredTime.setVisibility(View.VISIBLE);
                        mMemberExpiredTime.setText("有效期至：" + managerServiceStatusResponse.duration);
                        mTodayHighQualityOrder.setVisibility(View.VISIBLE);
                        mTodayHighQualityOrder.setText("今日优质订单：" + managerServiceStatusResponse.used_today + "/" + managerServiceStatusResponse.max_point + "单");
                        mTodayOrdinaryOrder.setVisibility(View.VISIBLE);
                        mTodayOrdinaryOrder.setText("今日普通订单：" + managerServiceStatusResponse.normal_used_today + "/" + managerServiceStatusResponse.normal_max_point + "单");
                        mMemberServiceOff.setVisibility(View.GONE);
                        mMemberName.setText(Utility.getAccount(LoanManagerMemberServiceActivity.this).getRealname());
                    } else if (MemberServiceStatusEnum.INVALID.status.equals(managerServiceStatusResponse.manager_service_status)) {
                        mMemberCard.setBackground(getResources().getDrawable(R.drawable.member_service_card_no_vip));
                        mMemberServiceOn.setVisibility(View.VISIBLE);
                        mMemberServiceOff.setVisibility(View.VISIBLE);
                        mMemberServiceOff.setText(managerServiceStatusResponse.warn_msg);
                        mTodayOrdinaryOrder.setVisibility(View.VISIBLE);
                        mTodayOrdinaryOrder.setText("今日普通订单：" + managerServiceStatusResponse.normal_used_today + "/" + managerServiceStatusResponse.normal_max_point + "单");
                        mTopHint.setVisibility(View.GONE);
                        mMemberName.setText(Utility.getAccount(LoanManagerMemberServiceActivity.this).getRealname());
                    } else {

                        //未知会员状态

                        mTopHint.setVisibility(View.GONE);
                        // Widgets shown by an earlier reply are hidden here, so an unknown status
                        // does not leave a stale card on screen.
                        mMemberServiceOff.setVisibility(View.GONE);
                        mMemberServiceOn.setVisibility(View.GONE);
                        mMemberCard.setBackground(getResources().getDrawable(R.drawable.member_service_card_no_vip));
                    }
                }

            } else if (urls.equals("pay/find_goods.json?ver=2.5.3")) {

                // With the CHECK_SERVICE source, each goods reply also requests the service status
                // again, in addition to the request made in onResume.
                if (ManagerMembershipSourceEnum.CHECK_SERVICE.signal.equals(managerSource)) {
                    ac.sendGetServiceStatusRequest(LoanManagerMemberServiceActivity.this, this.getNetworkHelper(), false);
                }

                JSONObject object = new JSONObject(response.getData());
                String resultJsonString = object.getString("detail");
                // At row 0 a new adapter is built on the cleared list and attached to the view;
                // other offsets append to the list the existing adapter already holds.
                if (start_row == 0) {
                    paidGoodsItemResponses.clear();
                    paidGoodsItemResponses.addAll(JSON.parseArray(resultJsonString, PaidGoodsItemResponse.class));
                    managerMemberServiceItemAdapter = new ManagerMemberServiceItemAdapter(this, paidGoodsItemResponses, ac);
                    mMemberServiceListView.setAdapter(managerMemberServiceItemAdapter);
                } else {
                    paidGoodsItemResponses.addAll(JSON.parseArray(resultJsonString, PaidGoodsItemResponse.class));
                }

                // Finishes the pull-to-refresh animation after the data changes, whichever end
                // started it.
                managerMemberServiceItemAdapter.notifyDataSetChanged();
                mMemberServiceListView.onRefreshComplete();
                // Sizes the list to the sum of its rows so it can sit inside an outer scrolling
                // layout without scrolling itself.
                setListViewHeightBasedOnChildren(mMemberServiceListView , managerMemberServiceItemAdapter);

            } else if (urls.equals("pay/get_pay_order.json?ver=2.5.3")) {
                try {
                    JSONObject object = new JSONObject(response.getData());
                    String data = object.getString("detail");
                    payOrderData = JSON.parseObject(data, ZhiMaPayResult.class);
                    String result = payOrderData.getResult();

                    // "1" starts the Alipay task with the order string and the pay transaction id,
                    // tagged as a member-service order; "2" and "3" only show a toast, and other
                    // codes do nothing.
                    if (result.equals("1")) {

                        AliPayTask alipay = new AliPayTask(this, payOrderData.getData(), payOrderData.getPayTxId(), PayOrderTypeEnum.MEMBER_SERVICE.type, null);
                        alipay.Execute();

                    } else if (result.equals("2")) {
                        Toast.makeText(ac, "购买失败", Toast.LENGTH_SHORT).show();

                    } else if (result.equals("3")) {
                        // A null result or a fastjson parse error is not caught by the inner
                        // org.json catch and reaches the outer toast; only org.json errors are
                        // printed and otherwise dropped.
                        Toast.makeText(ac, "您已成支付 请查看购买记录", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Shows the underlying cause when there is one, so wrapped exceptions show their root
            // message rather than the wrapper.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            ToastUtils.showToast(LoanManagerMemberServiceActivity.this, cause.toString(), false, Toast.LENGTH_SHORT);
            mMemberServiceListView.onRefreshComplete();
        }
    }

    /**
     * 处理字符串使其具有部分可点击属性
     */
    private CharSequence dealWithSpecString(String hint) {

        // Empty, null or non-matching hints are returned unchanged; otherwise only the first
        // occurrence becomes clickable.
        if (!TextUtils.isEmpty(hint) && hint.contains("联系客服")) {
            int indexOfFirstSpecChar = hint.indexOf("联系客服");
            SpannableString spannableString = new SpannableString(hint);
            // The span covers the four characters of "联系客服", e.g. in "如有疑问请联系客服" it starts at
            // index 5 and ends before 9; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
            // outside the span.
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }), indexOfFirstSpecChar,
                    indexOfFirstSpecChar + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return hint;
        }
    }

    /**
     * Adapts a View.OnClickListener to a text span: ClickableSpan calls onClick when the linked
     * text is tapped, which needs the LinkMovementMethod set on the TextView.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    /**
     * Measures every row the adapter would create and sets the list's layout height to their sum
     * plus the divider term; a null adapter leaves the layout untouched.
     */
    private void setListViewHeightBasedOnChildren(PullToRefreshListView listView, ManagerMemberServiceItemAdapter listAdapter) {
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size with no
            // parent constraint.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider height per gap between rows, e.g. three rows of 100px with divider
        // height 2 give 300 + 2×2 = 304.
        params.height = totalHeight + (listView.getRefreshableView().getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
