/*
 * Shows one customer's order details and follow-up history, and lets the user call the customer or
 * add a follow-up record. Each onResume sends the follow request for the order id that initView
 * read from the launching intent. The response arrives in onDataChanged, which fills the header
 * views, rebuilds the history list and stretches the ListView to its full content height. The
 * parsed detail is kept in parseObject so the phone click handler and the call dialog can read the
 * mobile number later. The add button passes the same id on to the track-adding screen.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.FollowDetailsResponse;
import com.fenvaza.mill.http.response.model.PublicDetailResponse;
import com.fenvaza.mill.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yy.utils.TimeUitlYY;

/**
 * 描述：客户跟踪
 */

public class CustomerFollowActivity extends NewBaseActivity {
    private ImageView mIvAvatar, mIvZhimaToken, mIvIouGrade;
    private TextView mTvNmae,mTvTime,mTvMoney,mTvCiecleTime,mTvPurpose,mTvMobile,mTvCallMobile,mTvLoc;
    private ListView mLvDetails;
    private Button mBtnAddFollow;
    /**
     * Backing list shared with each new adapter; on every response it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<FollowDetailsResponse> followlist = new ArrayList<>();
    private FollowAdapter adapter;
    /**
     * Order id from the launching intent; it is sent with each request and handed on to the
     * add-track screen.
     */
    private String id;
    private SweetAlertDialog mDialog;
    private LinearLayout mLlMobileZone;
    /**
     * Most recently parsed detail; the phone click handler and the call dialog read it when
     * clicked, so both use the newest response.
     */
    private PublicDetailResponse parseObject;

    // Clicks are handled by the listeners set on the individual views
    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String requestUrl) {
        // Only the track-list response is handled here; responses for any other URL are ignored.
        if (requestUrl.equals("loanManager/find_order_track_list.json?ver=2.5.3")) {
            if (followlist != null) {
                followlist.clear();
            } else {
                followlist = new ArrayList<>();
            }
            try {
                // The detail arrives as a JSON string nested inside the response data. The same
                // string is parsed twice: once into the detail bean and once for its track_list
                // array.
                String date = new JSONObject(responseBean.getData()).getString("detail");
                //动态设置详情
                    parseObject = JSON.parseObject(date, PublicDetailResponse.class);
                    String user_logo_url = parseObject.user_logo_url;
                    Glide.with(this).load(user_logo_url).placeholder(R.drawable.ic_noheader).into(mIvAvatar);
                    mTvNmae.setText(parseObject.user_desc);
                    Glide.with(this).load(parseObject.zhima_url).into(mIvZhimaToken);
                    // create_time must hold a decimal count of milliseconds for Long.valueOf to
                    // parse it.
                    mTvTime.setText("申请时间: "+ TimeUitlYY.millisecondsToString(14,Long.valueOf(parseObject.create_time)));
                    mTvMoney.setText(parseObject.loan_amount);
                    mTvCiecleTime.setText(parseObject.cycle_time);
                    mTvPurpose.setText(parseObject.loan_purpose);
                    // The number is wrapped in a font tag so that Html.fromHtml renders it in a
                    // highlight colour after the label.
                    mTvMobile.setText(Html.fromHtml("手机号码：" + "<font color=\"#8481ff\">"+parseObject.mobile+"</font>"));
                    mTvLoc.setText(parseObject.province + " " + parseObject.city + " " + parseObject.district);

                    // The listener is set again on each response, and it reads parseObject at
                    // click time rather than at set time.
                    mLlMobileZone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the saved phone-show preference is false, the number is handed
                            // to a separate dialog screen; otherwise a confirm dialog offers to
                            // dial it directly.
                            if (!SharedPreferencesUtils.getPhoneShow(CustomerFollowActivity.this)) {
                                Intent dialogPhone = new Intent(CustomerFollowActivity.this, DialogPhoneActivity.class);
                                dialogPhone.putExtra("Phone", "" + parseObject.mobile);
                                startActivity(dialogPhone);
                            } else {
                                checkPhone(""+parseObject.mobile);
                            }
                        }
                    });
                 // The grade icon is shown only when order_type is exactly the string "1"; any
                 // other value, null included, hides it.
                 if ("1".equals(parseObject.order_type)){
                    mIvIouGrade.setVisibility(View.VISIBLE);
                }else{
                    mIvIouGrade.setVisibility(View.GONE);
                }

                //动态设置历史
                    String list = new JSONObject(date).getString("track_list");
                    // These rows are added after the clear above, so repeated resumes do not
                    // duplicate history entries.
                    List<FollowDetailsResponse> track_list = JSON.parseArray(list, FollowDetailsResponse.class);
                    followlist.addAll(track_list);
                    adapter = new FollowAdapter(this,followlist);
                    mLvDetails.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                    // This runs after setAdapter because the height helper reads the rows back
                    // through listView.getAdapter().
                    setListViewHeightBasedOnChildren(mLvDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void checkPhone(String phone) {
        // A new dialog is built on each call and stored in mDialog so that both button listeners
        // can dismiss it.
        mDialog = new SweetAlertDialog(CustomerFollowActivity.this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(phone)
            .setConfirmText("拨打").showCancelButton(true).setCancelText("取消")
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    String Phone = parseObject.mobile;
                    // ACTION_CALL starts the call straight away instead of opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Phone));
                    startActivity(intent);
                    mDialog.dismiss();
                }
            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
            }
        }).show();
        // The dialog is not cancelable, so the back key or an outside tap does not close it; only
        // the two buttons do.
        mDialog.setCancelable(false);
    }
    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("客户跟踪");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_customer_follow);
        id = getIntent().getStringExtra("id");
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvNmae = (TextView) findViewById(R.id.tv_name);
        mIvZhimaToken = (ImageView) findViewById(R.id.tv_zhimaToken);
        mIvIouGrade = (ImageView) findViewById(R.id.iv_iou_grade);
        mTvTime = (TextView) findViewById(R.id.tv_age);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvCiecleTime = (TextView) findViewById(R.id.tv_circle_time);
        mTvPurpose = (TextView) findViewById(R.id.tv_purpose);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvCallMobile = (TextView) findViewById(R.id.tv_call_mobile);
        mTvLoc = (TextView) findViewById(R.id.tv_loc);
        mLvDetails = (ListView) findViewById(R.id.lv_profile);
        mBtnAddFollow = (Button) findViewById(R.id.btn_addd);
        mLlMobileZone = (LinearLayout) findViewById(R.id.ll_mobile_zone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting in onResume reloads the data when the user returns from the add-track screen,
        // so a newly added record appears.
        ac.getFollowRequest(CustomerFollowActivity.this,
                getNetworkHelper(),id);
    }

    @Override
    public void initData() {
        mBtnAddFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addFollow = new Intent(CustomerFollowActivity.this, AddTrackActivity.class);
                addFollow.putExtra("id", id);
                startActivity(addFollow);
            }
        });
    }
    /**
     * 设置listview高度自适应屏幕
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        FollowAdapter listAdapter = (FollowAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated fresh, with no recycled view, and measured with unspecified specs,
        // which gives its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listItem.getMeasuredHeight();
        }
        // The existing layout params are changed in place and set back, so the ListView requests a
        // layout at the new height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With no
        // rows the divider term is zero, so an empty list gets a height of zero.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
