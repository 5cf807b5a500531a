/*
 * Shows the detail of one order, picks one of two detail requests in initView from the account's
 * manager status, and draws whatever response comes back in onDataChanged. onDataChanged
 * dispatches on the exact request URL string. The detail response replaces publicDetailResponse
 * and sets the views. The collect, cancel, friend-request and mark responses show toasts, refetch
 * the detail, update the menu icon or finish with a result code. The click handlers, dialogs and
 * menu toggle all read publicDetailResponse, so they depend on a detail response having arrived.
 * mMarkedIou comes from onCreateOptionsMenu and is later hidden, shown or given a new icon by the
 * detail and mark handlers.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse;
import com.fenvaza.mill.http.response.model.PublicDetailResponse;
import com.fenvaza.mill.ui.enums.IouTypeEnum;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.wheel.adapter.PublicDetailInfoAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

import yy.utils.TimeUitlYY;

@ContentView(R.layout.activity_public_detail)
public class PublicDetailActivity extends NewBaseActivity {

    /**
     * Both stay null until onCreateOptionsMenu runs, and the detail and mark handlers call methods
     * on mMarkedIou, so those handlers need the menu to exist first.
     */
    private Menu menu;
    private MenuItem mMarkedIou;

    private SweetAlertDialog mDialog;
    /**
     * Holds the entries of every group in user_info_list, flattened into one list. It is cleared
     * and refilled on each detail response and handed to the list adapter.
     */
    private ArrayList<MyInforCreditResponse.InforDetail> mCredit = new ArrayList<MyInforCreditResponse.InforDetail>();

    @ContentWidget(R.id.tv_age)
    private TextView mAge;
    @ContentWidget(R.id.tv_mobile)
    private TextView mMobile;
    @ContentWidget(R.id.tv_loc)
    private TextView mLoc;
    @ContentWidget(R.id.iv_avatar)
    private ImageView mAvatar;
    @ContentWidget(R.id.tv_purpose)
    private TextView mPurpose;
    @ContentWidget(R.id.tv_money)
    private TextView mMoney;
    @ContentWidget(R.id.tv_zhimaToken)
    private ImageView mZhimaToken;
    @ContentWidget(R.id.tv_circle_time)
    private TextView mCircleTime;
    /**
     * Unlike the annotated fields, this is looked up with findViewById each time a detail response
     * is drawn.
     */
    private ListView mProfileLv;
    @ContentWidget(R.id.tv_mobile_down)
    private TextView mDown;

    @ContentWidget(R.id.btn_add)
    private Button mAdd;
    @ContentWidget(R.id.btn_addd)
    private Button mAddd;
    @ContentWidget(R.id.btn_see_more)
    private Button mBtnSeeMore;
    private PublicDetailInfoAdapter adapter;
    @ContentWidget(R.id.tv_name)
    private TextView mName;

    @ContentWidget(R.id.iv_iou_grade)
    private ImageView mIouGrade;
    @ContentWidget(R.id.bottom_btn_group)
    private LinearLayout mBottomBtnGroup;
    @ContentWidget(R.id.ll_mobile_zone)
    private LinearLayout mMobileZone;

    @ContentWidget(R.id.tv_call_mobile)
    private TextView mCallMobile;
    @ContentWidget(R.id.iv_phone)
    private ImageView mIvPhone;

    /**
     * Null until the first detail response arrives and replaced on every later one. The mark
     * handler rewrites cur_has_marked in place so the next menu tap sends the opposite request.
     */
    private PublicDetailResponse publicDetailResponse;
    /**
     * Taken from the "id" intent extra in initView and sent again to refetch the detail after a
     * successful collect.
     */
    private String id;
    private String loanStatus;

    /**
     * RESULT_NO_ACTION is set each time a detail loads, and RESULT_DELETE replaces it just before
     * finishing after a successful cancel.
     */
    public static final int RESULT_NO_ACTION = 4;
    public static final int RESULT_DELETE = 5;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.public_detail_store_iou, menu);
        this.menu = menu;
        mMarkedIou = menu.findItem(R.id.public_detail_store);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.public_detail_store:
                // cur_has_marked is compared as the strings "0" and "1", so any other value makes
                // the tap send nothing. The local flag and icon change only when the mark response
                // arrives, not here.
                if ("0".equals(publicDetailResponse.cur_has_marked)) {
                    //收藏订单
                    ac.sendMarkOrder(getNetworkHelper(), this, String.valueOf(publicDetailResponse.id), true);
                    // Before the first mark, the hint in checksave appears. Confirming that hint
                    // stores the flag read here through getCollect.
                    if (!SharedPreferencesUtils.getCollect(this))
                        checksave();

                } else if ("1".equals(publicDetailResponse.cur_has_marked)) {
                    //取消收藏
                    ac.sendMarkOrder(getNetworkHelper(), this, String.valueOf(publicDetailResponse.id), false);
                }
                break;
        }
        // Every item, the toggle included, also goes to super, which is where the home-up arrow
        // set in initTop is handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == mAdd) {
            // Branches on the button's label text. onDataChanged sets it to "添加好友" or "立即联系",
            // which match the second and third checks, so the labels and these substrings must
            // change together.
            if (mAdd.getText().toString().contains("信用")) {

                Intent createIou = new Intent(this, ProfileInforAc.class);
                // Opens the profile screen for the signed-in account's own user id.
                createIou.putExtra("userId", Utility.getAccount(ac).getUserId());
                startActivity(createIou);
            } else if (mAdd.getText().toString().contains("好友")) {
                //加好友
                ac.sendFriendOptRequest(this, getNetworkHelper(), publicDetailResponse.user_id, "0", "0", "");
            } else if (mAdd.getText().toString().contains("联系")) {
                //联系
            }
        } else if (v == mAvatar) {
            // Opens the profile of the order's creator, identified by user_id.
            Intent read = new Intent(this, OthersProfileActivity.class);
            read.putExtra("u_id", publicDetailResponse.user_id);
            startActivity(read);
        } else if (v == mDown) {
            // mDown and mAddd lead to the same confirmation dialog, which chooses its wording from
            // the order type.
            verifyCollectIou();
        } else if (v == mBtnSeeMore) {
            //查看更多
            Intent intent = new Intent(this, CustomerFollowActivity.class);
            // Once a detail with cur_has_collected arrives, mBtnSeeMore gets its own listener,
            // which replaces this activity as the listener, so this branch runs only before that.
            intent.putExtra("id", publicDetailResponse.id);
            startActivity(intent);

        } else if (v == mAddd) {
            //抢单
            verifyCollectIou();
        }
    }

    /**
     * 按借条类型弹出获取联系方式的确认框
     */
    private void verifyCollectIou() {
        // When order_type matches neither enum type, no dialog appears and no collect request is
        // sent.
        if (IouTypeEnum.ORDINARY.type.equals(publicDetailResponse.order_type)) {
            checkDs("获取客户的联系方式需要扣除您的普通订单数");
        } else if (IouTypeEnum.HIGH_QUALITY.type.equals(publicDetailResponse.order_type)) {
            checkDs("获取客户的联系方式需要扣除您的优质订单数");
        }
    }

    private void checkDs(String msg) {
        // Each dialog helper overwrites mDialog, and the button listeners dismiss whatever mDialog
        // holds, so they close the dialog created most recently.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(msg).setConfirmText("确认获取").showCancelButton(true).setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Sends the collect request with the id as a string. Its result is handled in
                // onDataChanged under the manager_collect URL.
                ac.sendGetManageCollectRequest(getNetworkHelper(), PublicDetailActivity.this, publicDetailResponse.id + "");
                mDialog.dismiss();
            }

        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
            }
        }).show();

        // Called after show so that Back or an outside tap cannot close the dialog, and the user
        // must press one of its buttons.
        mDialog.setCancelable(false);
    }

    private void checkPhone(String msg) {
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(msg).setConfirmText("拨打").showCancelButton(true).setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The msg argument only sets the title. The number dialled is read from
                // publicDetailResponse.mobile when the button is pressed.
                String phoneNumber = publicDetailResponse.mobile;

                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // allows that only to apps holding the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                mDialog.dismiss();
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
            }
        }).show();

        mDialog.setCancelable(false);
    }

    private void checksave() {
        mDialog = new SweetAlertDialog(this);
        mDialog.setTitleText("提醒").setContentText("收藏后可在「我的订单 - 收藏」查看，跟踪更方便哦").setConfirmText("知道啦").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The flag is saved only on confirm, and the dialog cannot be cancelled, so the
                // hint keeps appearing on marks until the user presses the button once.
                SharedPreferencesUtils.saveCollect(PublicDetailActivity.this);
                mDialog.dismiss();
            }
        }).show();
        mDialog.setCancelable(false);
    }

    /**
     * 权限不足
     */
    private void checkXd() {
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText("权限不足，无法操作").setContentText("信贷员可以获取全部信息并能联系借款人，请联系客服申请成为信贷员吧").setConfirmText("立即联系客服").showCancelButton(true).setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Confirming records an analytics event and dismisses the dialog. Nothing else
                // happens on either button.
                DataPointUtils.setUmengBuriedPoint(PublicDetailActivity.this, "gc_lianxi", "收藏借条权限不足 点击打开客服埋点");
                mDialog.dismiss();
            }

        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
            }
        }).show();

        mDialog.setCancelable(false);
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // URLs are matched exactly, including the version query, so a response from any other
            // string matches no branch and is ignored.
            if (urls.equals("loanOrder/manager_collect.json?ver=2.5.3")) {
                Toast.makeText(this, "获取成功，请尽快联系哦！", Toast.LENGTH_SHORT).show();
                DataPointUtils.setUmengBuriedPoint(this, "gc_chenggong", "信贷经理收藏借条成功埋点");
                //抢单成功后重新查询借条详情
                if (LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(this).getCredit_manager_status())) {
                    ac.sendGetLoanOrderDetailNewRequest(getNetworkHelper(), this, id);
                } else {
                    ac.sendGetManagerLoanOrderDetailNewRequest(getNetworkHelper(), this, id);
                }
                // Made visible now, before the refreshed detail sets its label or hides it again.
                mAdd.setVisibility(View.VISIBLE);
            } else if (urls.equals("loanOrder/cancel_loan_order.json?ver=2.5.3")) {
                DataPointUtils.setUmengBuriedPoint(this, "gc_chexiao", "成功撤销借条埋点");
                ToastUtils.showToast(this, "撤销成功", false, Toast.LENGTH_SHORT);
                // Tells the caller the order is gone before closing this screen.
                setResult(RESULT_DELETE);
                finish();
            } else if ("loanOrder/get_loan_order_detail_new.json?ver=2.5.3".equals(urls) || "loanManager/get_loan_order_detail_new.json?ver=2.5.3".equals(urls)) {
                // Reset on every detail load, so only a later cancel success overrides it.
                setResult(RESULT_NO_ACTION);
                MobclickAgent.onEvent(this, "xiangqing");
                // The payload's "detail" value is read as text and parsed by fastjson into the
                // model. A missing key or bad JSON throws and ends in the error toast below.
                JSONObject object = new JSONObject(response.getData());
                String detail = object.getString("detail");
                publicDetailResponse = JSON.parseObject(detail, PublicDetailResponse.class);
                mMoney.setText(publicDetailResponse.loan_amount);
                mCircleTime.setText(publicDetailResponse.cycle_time);
                mPurpose.setText(publicDetailResponse.loan_purpose);
                // Hidden first. It is shown again only in the collected branch, so own orders and
                // uncollected orders have no favourite toggle.
                mMarkedIou.setVisible(false);
                // On the viewer's own order, every action view is hidden, including the zhima
                // badge, the grade and the phone row.
                if (publicDetailResponse.is_creator_self) {
                    //自己发的信息
                    //隐藏操作按钮
                    mAddd.setVisibility(View.GONE);
                    mZhimaToken.setVisibility(View.GONE);
                    mIouGrade.setVisibility(View.GONE);
                    mBottomBtnGroup.setVisibility(View.GONE);
                    mMobileZone.setVisibility(View.GONE);
                    mBtnSeeMore.setVisibility(View.GONE);
                    mAdd.setVisibility(View.GONE);
                } else {
                    DataPointUtils.setUmengBuriedPoint(this, "gc_chakan", "公开借条详情 不是创建者本人埋点");
                    //自己没发的信息
                    mBottomBtnGroup.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(publicDetailResponse.zhima_url)) {
                        //有芝麻信用显示
                        mZhimaToken.setVisibility(View.VISIBLE);
                        Glide.with(this).
                                load(publicDetailResponse.zhima_url).into(mZhimaToken);
                    } else {
                        //不显示
                        mZhimaToken.setVisibility(View.GONE);
                    }
                    //借条类型为"1"时显示等级
                    if ("1".equals(publicDetailResponse.order_type)) {
                        mIouGrade.setVisibility(View.VISIBLE);
                    } else {
                        mIouGrade.setVisibility(View.GONE);
                    }
                    //是否已抢单
                    if (publicDetailResponse.cur_has_collected) {
                        mAddd.setVisibility(View.GONE);
                        //查看更多显示为客户跟踪
                        mBtnSeeMore.setText("客户跟踪");
                        mBtnSeeMore.setVisibility(View.VISIBLE);
                        mBtnSeeMore.setEnabled(true);
                        // Replaces the activity's own listener for this button. This one sends the
                        // id as a string.
                        mBtnSeeMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(PublicDetailActivity.this, CustomerFollowActivity.class);
                                intent.putExtra("id", publicDetailResponse.id + "");
                                startActivity(intent);
                            }
                        });
                        mAdd.setVisibility(View.VISIBLE);
                        //是否是好友
                        if (!publicDetailResponse.is_friend_with_creator) {
                            mAdd.setText("添加好友");
                        } else {
                            mAdd.setText("立即联系");
                        }
                        //显示电话
                        mCallMobile.setVisibility(View.VISIBLE);
                        mDown.setVisibility(View.GONE);
                        mIvPhone.setClickable(true);
                        mIvPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // While getPhoneShow returns false, the number goes to
                                // DialogPhoneActivity. Otherwise it goes to the in-page call
                                // dialog. mCallMobile below repeats the same logic.
                                if (!SharedPreferencesUtils.getPhoneShow(PublicDetailActivity.this)) {

                                    Intent result = new Intent(PublicDetailActivity.this, DialogPhoneActivity.class);
                                    result.putExtra("Phone", publicDetailResponse.mobile);
                                    startActivity(result);

                                } else {
                                    checkPhone(publicDetailResponse.mobile);
                                }


                            }
                        });
                        mCallMobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (!SharedPreferencesUtils.getPhoneShow(PublicDetailActivity.this)) {

                                    Intent result = new Intent(PublicDetailActivity.this, DialogPhoneActivity.class);
                                    result.putExtra("Phone", publicDetailResponse.mobile);
                                    startActivity(result);
                                } else {
                                    checkPhone(publicDetailResponse.mobile);
                                }


                            }
                        });

                        // The icon follows cur_has_marked: "0" shows the empty icon and "1" the
                        // filled one. Any other value keeps the icon the menu already had.
                        mMarkedIou.setVisible(true);
                        if ("0".equals(publicDetailResponse.cur_has_marked)) {
                            mMarkedIou.setIcon(getResources().getDrawable(R.drawable.not_store_iou));
                        } else if ("1".equals(publicDetailResponse.cur_has_marked)) {
                            mMarkedIou.setIcon(getResources().getDrawable(R.drawable.has_store_iou));
                        }
                        mMarkedIou.setVisible(true);
                    } else {
                        //未抢单
                        mDown.setVisibility(View.VISIBLE);
                        mCallMobile.setVisibility(View.GONE);
                        mIvPhone.setClickable(false);
                        String addText;
                        // can_collect "0" means already taken, "1" means available, and any other
                        // value gives a disabled button with an unknown-status label. Only "1"
                        // leaves the button enabled.
                        if ("0".equals(publicDetailResponse.can_collect)) {
                            addText = "已被抢单";
                            mAddd.setEnabled(false);
                        } else if ("1".equals(publicDetailResponse.can_collect)) {
                            addText = "立即抢单";
                            mAddd.setEnabled(true);
                        } else {
                            addText = "未知状态";
                            mAddd.setEnabled(false);
                        }
                        mAddd.setVisibility(View.VISIBLE);
                        mAddd.setText(addText);
                        // Stretched to full width because the other buttons in this state are set
                        // to GONE.
                        ViewGroup.LayoutParams adddParams = mAddd.getLayoutParams();
                        adddParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mAddd.setLayoutParams(adddParams);
                        mBtnSeeMore.setVisibility(View.GONE);
                        mAdd.setVisibility(View.GONE);
                    }
                }

                // An empty or null URL skips loading, so the avatar keeps the image from the
                // layout or from a previous load.
                if (!TextUtils.isEmpty(publicDetailResponse.user_logo_url)) {
                    Glide.with(this).
                            load(publicDetailResponse.user_logo_url).
                            placeholder(R.drawable.ic_1_0_bangding_morenyinhangka).
                            into(mAvatar);
                }
                mName.setText(publicDetailResponse.user_desc);
                // create_time is parsed as a long with Long.valueOf. A non-numeric value throws,
                // skips the rest of this drawing, and shows the error toast.
                mAge.setText("申请时间: " + TimeUitlYY.millisecondsToString(14, Long.valueOf(publicDetailResponse.create_time)));
                // Html.fromHtml lets the number alone be drawn in the inline colour while the
                // label keeps the default.
                mMobile.setText(Html.fromHtml("手机号码：<font color=\"#8481ff\">" + publicDetailResponse.mobile + "</font>"));
                mMobile.setClickable(false);
                mLoc.setText(publicDetailResponse.province + " " + publicDetailResponse.city + " " + publicDetailResponse.district);
                // Cleared first so repeated detail loads do not duplicate entries. The loop then
                // appends each group's c_list in order, so groups of 2 and 3 entries yield 5 rows.
                mCredit.clear();
                if (publicDetailResponse.user_info_list.size() > 0) {
                    for (int i = 0; i < publicDetailResponse.user_info_list.size(); i++) {
                        mCredit.addAll(publicDetailResponse.user_info_list.get(i).getC_list());
                    }
                }

                // A new adapter is built on every detail load with the current mDialog, which may
                // be null if no dialog has been created yet.
                mProfileLv = (ListView) findViewById(R.id.lv_profile);
                adapter = new PublicDetailInfoAdapter(this, this, ac, mCredit, publicDetailResponse, mDialog);
                mProfileLv.setAdapter(adapter);
                adapter.setData();
                // Fixes the list's height to the sum of its rows and dividers so every row is laid
                // out at once rather than scrolling inside the list.
                setListViewHeightBasedOnChildren(mProfileLv);
            } else if (urls.equals("friend/modify_opt.json?ver=2.5.3")) {
                ToastUtils.showToast(this, "已发送好友申请", false, Toast.LENGTH_SHORT);
            } else if ("loanManager/mark_order.json?ver=2.5.3".equals(urls)) {
                //收藏状态变更
                JSONObject object = new JSONObject(response.getData());
                String detail = object.getString("detail");
                // Here "detail" holds an object whose boolean "marked" is the server's new state.
                // The icon and local flag follow it rather than the state that was requested.
                boolean newMarked = new JSONObject(detail).getBoolean("marked");
                if (newMarked) {
                    ToastUtils.showToast(this, "收藏成功", false, Toast.LENGTH_SHORT);
                    mMarkedIou.setIcon(getResources().getDrawable(R.drawable.has_store_iou));
                    publicDetailResponse.cur_has_marked = "1";
                } else {
                    ToastUtils.showToast(this, "取消收藏", false, Toast.LENGTH_SHORT);
                    mMarkedIou.setIcon(getResources().getDrawable(R.drawable.not_store_iou));
                    publicDetailResponse.cur_has_marked = "0";
                }
            }

        } catch (Exception e) {
            // Any failure in the branches above is caught here, including parse errors, null
            // fields and a menu not yet created. It is logged and shown as the generic error
            // toast, leaving the views as far as they got.
            Log.d("借条详情", "借条详情请求异常：" + e.getMessage() + " 原因：" + e.getCause());
            ToastUtils.showToast(this, getString(R.string.error), false,
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds each row once, measures it with measure(0, 0), which is an UNSPECIFIED spec in both
     * directions so each row reports its natural size, then sums the heights and adds divider
     * space.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        PublicDetailInfoAdapter listAdapter = (PublicDetailInfoAdapter) listView.getAdapter();

        // The cast requires a PublicDetailInfoAdapter. A null adapter leaves the list's height
        // unchanged.
        if (listAdapter != null) {

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目

                // Passing null as the recycled view makes the adapter create a fresh row for each
                // measurement.
                View listItem = listAdapter.getView(i, null, listView);

                listItem.measure(0, 0); // 计算子项View 的宽高

                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // The total adds one divider per gap between rows. Three rows of 100px with 2px
            // dividers give 300 + 2 * 2 = 304. With no rows no divider height is added.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度

            // params.height最后得到整个ListView完整显示需要的高度

            listView.setLayoutParams(params);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initTop() {
        // Shows the home-up arrow, whose tap reaches onOptionsItemSelected and is passed on to
        // super.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("借条详情");
    }

    @Override
    public void initView() {
        // Both values come from the launching intent. id is used for every detail and collect
        // request on this screen.
        id = getIntent().getStringExtra("id");
        loanStatus = getIntent().getStringExtra("loanStatus");
        // Uses the regular detail endpoint only when the account's status equals NOT_MANAGER, and
        // the manager endpoint for any other status, including null.
        if (LoanManagerStatusEnum.NOT_MANAGER.status.equals(Utility.getAccount(this).getCredit_manager_status())) {
            ac.sendGetLoanOrderDetailNewRequest(getNetworkHelper(), this, id);
        } else {
            ac.sendGetManagerLoanOrderDetailNewRequest(getNetworkHelper(), this, id);
        }
        // Routes these taps to onClick. onClick has no branch for mCallMobile or mIvPhone, so
        // those two do nothing until the collected state gives them their own listeners.
        mDown.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBtnSeeMore.setOnClickListener(this);
        mAddd.setOnClickListener(this);
        mCallMobile.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

}
