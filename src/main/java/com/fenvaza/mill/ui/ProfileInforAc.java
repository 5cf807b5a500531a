/*
 * Shows the user's credit-information rows in a list and, when opened from the public IOU creation
 * flow, tracks how many credit types are filled and submits the loan order. initTop reads the
 * entry source, initView and initData branch on it, and send asks ac for the rows. onDataChanged
 * flattens each group's c_list into mCredit, which backs ProAdapter and the submission map. In the
 * creation flow, wheel picks update mCredit and hasSetTypeList locally and message 25 redraws the
 * progress bar and button. Elsewhere each pick is sent at once. The create button checks login and
 * real-name status, may go through User_Certification_Activity, and onActivityResult resumes the
 * submission.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse.InforDetail;
import com.fenvaza.mill.http.response.model.ZhiMaAuthorizeRe;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.AuthenticationTransitSourceEnum;
import com.fenvaza.mill.ui.enums.iou.CreateIouIdentificationTypeEnum;
import com.fenvaza.mill.ui.enums.user.CreditInfoSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.utils.ZhiMaAccredit;
import com.fenvaza.mill.wheel.WheelWriteInforDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_profile_infor)
public class ProfileInforAc extends NewBaseActivity {

    /**
     * Draws mCredit, so every change to mCredit is followed by a notify on this adapter to keep
     * list positions in step.
     */
    private ProAdapter adapter;
    /**
     * Groups as parsed from the detail array; it is replaced on each list response and only used
     * to build mCredit.
     */
    private ArrayList<MyInforCreditResponse> mCreditList = new ArrayList<>();   // 我的信息——信用信息
    /**
     * Rows of all groups flattened in group order; adapter positions and curWheelShowIndex both
     * index into this list.
     */
    private ArrayList<MyInforCreditResponse.InforDetail> mCredit = new ArrayList<>();   // 我的信息——信用信息
    public ZhiMaAccredit mZhiMaAccredit;    // 芝麻信用授权类
    /**
     * Passed as the image list to sendCreditImageRequest on each wheel pick outside the creation
     * flow; nothing in this class adds to it.
     */
    public List<String> url = new ArrayList<>();    // 发布的图片地址url
    /**
     * Filled from intent extras only in the creation flow; realName and idCard can later be
     * replaced in onActivityResult from saved preferences.
     */
    private String city, idCard, realName, tag, jobIdentity, userId;  // 城市,身份证,真实姓名,tag标记,工作身份,用户ID
    private SweetAlertDialog dialog,mDialog;
    /**
     * Filled from the judge_auth_way response: payStatus is read only when authWay is "1", and
     * payTxId only when payStatus is also "1".
     */
    public String authWay;
    /**
     * identifyType picks which of the three identification branches onClick takes for a user
     * without real-name status.
     */
    private String identification, reason, money, time_limit, identifyType;   //申请原因,申请额度,还款日期
    public String payStatus;
    public String payTxId;
    /**
     * c_type of the row whose wheel was opened last; the wheel listener sends it outside the
     * creation flow.
     */
    public String type = "";

    private Button createIouBtn;//创建借条按钮
    private RelativeLayout mProgressButtonZone;

    private LinearLayout mllProfession;
    private LinearLayout mllIncome;
    private LinearLayout mllHome;
    private LinearLayout mllCar;
    private LinearLayout mllCreditCard;
    private LinearLayout mCreditInfoZone;

    private ProgressBar progressBar;

    private WheelWriteInforDialog mWheelCredit;
    private ListView mProfileLv;

    /**
     * Request code for the certification screen opened from the confirm dialog's "立即认证" button.
     */
    private static final int CREATE_IOU_IDEN_REQUEST_CODE = 89; //创建借条有额度未认证跳转到身份认证页code
    /**
     * Used as the request code for the tag "3" certification screen and, in onActivityResult, also
     * as the result code expected back from request 89.
     */
    private static final int FILL_NAME_AND_ID_CODE = 90;//创建借条有额度未认证跳转到认证页填写用户名和身份证号

    private TextView tvProfession;
    private TextView tvIncome;
    private TextView tvHome;
    private TextView tvCar;
    private TextView tvCreditCard;
    /**
     * Row position of the open wheel, -1 until one is opened. The wheel listener reads it rather
     * than a position because that listener is replaced on each getView.
     */
    public int curWheelShowIndex = -1;
    
    /**
     * Starts at 1, not 0, so the progress division has a nonzero divisor before any counting; with
     * 0 set it yields 0%.
     */
    Integer totalItemAmount=1;
    Integer hasSetAmount=0;
    
    /**
     * Rebuilt by countCreditTypes and added to by the wheel listener; after either, hasSetAmount
     * equals its size.
     */
    List<String> hasSetTypeList = new ArrayList<>();//当前用户已填写信息的c_type
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so message
     * 25 updates the views there after the current call returns.
     */
    private Handler handler = new Handler() {
    	
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 25://更新progressbar状态
                	// Float division then a truncating cast: 3 of 5 types gives 0.6 × 100 = 60,
                	// and 2 of 3 gives 66.
                	int passedPercent = (int) (hasSetAmount/totalItemAmount.floatValue()*100);
                    int getProgress = passedPercent;
                    progressBar.setProgress(getProgress);
                    // Submission only becomes possible at 100%, which means every c_type in mCredit
                    // has a value. Below that the create button stays disabled.
                    if (getProgress < 100) {
                        createIouBtn.setText("已完成 " + getProgress + "%");
                        createIouBtn.setEnabled(false);
                    } else if (getProgress >= 100) {
                        createIouBtn.setText("已完成 100%，立即提交");
                        createIouBtn.setEnabled(true);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Read in initTop; a value equal to CREATE_PUBLIC_IOU.signal switches on the creation-flow
     * behaviour throughout the class.
     */
    private String userCreditInfoSource = "";   // 进入认证页面来源

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("信用信息");
        userCreditInfoSource = getIntent().getStringExtra(CreditInfoSourceEnum.KEY);
        mCreditInfoZone = (LinearLayout) findViewById(R.id.ll_credit_info_zone);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 70dp bottom margin keeps the list clear of the progress and button zone that
        // initView shows only for this source.
        if (CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)) {
            linearLayoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 70));
        } else {
            linearLayoutParams.setMargins(0, 0, 0, 0);
        }
        mCreditInfoZone.setLayoutParams(linearLayoutParams);
    }

    /**
     * The creation flow asks for the user's credit list for the jobIdentity from the intent; any
     * other source asks for the general list with "0". Both answers arrive in onDataChanged.
     */
    public void send() {
        if (CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)) {
            ac.getUserCreditListRequest(this, getNetworkHelper(), jobIdentity);
        } else {
            ac.getCreditListRequest(this, getNetworkHelper(), "0");
        }
    }

    @Override
    public void initView() {
        mProfileLv = (ListView) findViewById(R.id.lv_profile);
        mWheelCredit = new WheelWriteInforDialog(this);

        adapter = new ProAdapter(this);
        mProfileLv.setAdapter(adapter);

        // The progress bar and create button are looked up only in the creation flow; outside it
        // they stay null and message 25 is never sent.
        if (CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)) {
            mProgressButtonZone = (RelativeLayout) findViewById(R.id.rl_progress_button_zone);
            mProgressButtonZone.setVisibility(View.VISIBLE);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            createIouBtn = (Button) findViewById(R.id.btn_create_iou);
            createIouBtn.setOnClickListener(this);

        }

    }

    @Override
    public void initData() {
        if (CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)) {
            Intent intent = getIntent();
            reason = intent.getStringExtra("reason");
            money = intent.getStringExtra("money");
            time_limit = intent.getStringExtra("time_limit");
            city = intent.getStringExtra("city");
            realName = intent.getStringExtra("realName");
            idCard = intent.getStringExtra("idCard");
            identifyType = intent.getStringExtra("identifyType");
            tag = intent.getStringExtra("tag");
            jobIdentity = intent.getStringExtra("jobIdentity");
        }

        // When callbackRefreshCredit is set, onResume sends and clears the flag, so skipping here
        // avoids a second request.
        if (!ConstantUtils.callbackRefreshCredit) {
            send();
        }
    }

    /**
     * Dispatches on the exact endpoint path, version query included. The zhima-params and
     * zhima-callback checks form a second chain that is tested after the first one.
     */
    @Override
    public void onDataChanged(ResponseBean res, String url) {
        // 获取我的信息——信用信息
        if (url.equals("credit/get_credit_info.json?ver=2.5.3")) {
            try {
                // Each list response also triggers the judge_auth_way request, whose answer fills
                // authWay, payStatus and payTxId further down.
                ac.sendJudgeAuthPay(ac, getNetworkHelper());
                String detail = new JSONObject(res.getData()).getString("detail");
                mCreditList.clear();
                mCredit.clear();
                mCreditList = (ArrayList<MyInforCreditResponse>) JSON.parseArray(detail, MyInforCreditResponse.class);
                // Flattening example: groups A with two rows and B with one row give mCredit = A1,
                // A2, B1, at positions 0 to 2.
                if (mCreditList.size() > 0) {
                    for (int i = 0; i < mCreditList.size(); i++) {
                        mCredit.addAll(mCreditList.get(i).getC_list());
                    }
                }
                if (CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)) {
                	// Counts must be refreshed before message 25 is posted, because the handler
                	// reads hasSetAmount and totalItemAmount.
                	countCreditTypes();
                    new Message().what = 25;
                    handler.sendEmptyMessage(25);
                }

                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("loanOrder/get_user_credit_info_loan.json?ver=2.5.3".equals(url)) {
            try {
                ac.sendJudgeAuthPay(ac, getNetworkHelper());
                String detail = new JSONObject(res.getData()).getString("detail");
                mCreditList.clear();
                mCredit.clear();
                mCreditList = (ArrayList<MyInforCreditResponse>) JSON.parseArray(detail, MyInforCreditResponse.class);
                if (mCreditList.size() > 0) {
                    for (int i = 0; i < mCreditList.size(); i++) {
                        mCredit.addAll(mCreditList.get(i).getC_list());
                    }
                }
                if (CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)) {
                	countCreditTypes();
                   
                    new Message().what = 25;
                    handler.sendEmptyMessage(25);
                }

                // setData only calls notifyDataSetChanged, so this branch refreshes the list the
                // same way as the one above.
                adapter.setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("loanOrder/create_public_loan_order_new2.json?ver=2.5.3".equals(url)) {
            // Order created: the stage fields in ConstantUtils are reset and a new application is
            // flagged for this user before the id is read. If the id is empty or the JSON fails,
            // the activity stays open.
            DataPointUtils.setUmengBuriedPoint(this, "gc_tj", "成功提交订单");
            SharedPreferencesUtils.saveHasNewMyApply(this, Utility.getAccount(this).getUserId(), true);
            ConstantUtils.addPublic = true;
            ConstantUtils.stagesDesc = "";
            ConstantUtils.stagesMd = "";
            ConstantUtils.stagesMdTitle = "";
            ConstantUtils.stagesIndex = -1;
            try {
                String detail = new JSONObject(res.getData()).getString("detail");
                String id = new JSONObject(detail).getString("id");
                if (!TextUtils.isEmpty(id)) {
                    createIouSuccess(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("credit/submit_user_credit_data.json?ver=2.5.3")) {
            DataPointUtils.setUmengBuriedPoint(this, "gc_wanshan", "信用信息提交成功时埋点");
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            // After a single value is saved, the general list is fetched again so the row shows
            // what the server stored.
            ac.getCreditListRequest(this, getNetworkHelper(), "0");
        } else if (url.equals("credit/judge_auth_way.json?ver=2.5.3")) {
            try {
                String detail = new JSONObject(res.getData()).getString("detail");
                // A missing key makes getString throw JSONException, which is only printed, so the
                // fields keep any earlier values.
                authWay = new JSONObject(detail).getString("authWay");
                if (authWay.equals("1")) {
                    payStatus = new JSONObject(detail).getString("payStatus");
                    if (payStatus.equals("1")) {
                        payTxId = new JSONObject(detail).getString("payTxId");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 获取芝麻信用授权参数
        if (url.equals("credit/get_zhima_auth_params.json?ver=2.5.3")) {
            try {
                String detail = new JSONObject(res.getData()).getString("detail");
                ZhiMaAuthorizeRe zhimazhima = JSON.parseObject(detail, ZhiMaAuthorizeRe.class);
                // Result "1" starts the credit-SDK authorisation with the returned signed
                // parameters, result "2" opens ZhiMaImageCredit in edit mode, and any other result
                // does nothing.
                if (zhimazhima.getResult().equals("1")) {
                    String appId = zhimazhima.getAppId();
                    String scene = zhimazhima.getScene();
                    String param = zhimazhima.getParam();
                    String signature = zhimazhima.getSignature();
                    mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene, param, signature, getNetworkHelper());
                    mZhiMaAccredit.doCreditRequest();   // 芝麻信用授权
                } else if (zhimazhima.getResult().equals("2")) {
                    Intent intent = new Intent(ProfileInforAc.this, ZhiMaImageCredit.class);
                    intent.putExtra("userId", Utility.getAccount(ac).getUserId());
                    intent.putExtra("state", Utility.getAccount(ac).getZhima_status());
                    intent.putExtra("c_edit", true);
                    ProfileInforAc.this.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 芝麻信用授权回调
        else if (url.equals("credit/auth_callback_zhima.json?ver=2.5.3")) {
            try {
                String detail = new JSONObject(res.getData()).getString("detail");
                String zhima_status = new JSONObject(detail).getString("zhimaStatus");
                String zhima_score = new JSONObject(detail).getString("score");
                // The new status and score are written into the saved account before send, so the
                // refreshed rows and the type "24" click branch see them.
                Account account = Utility.getAccount(ac);
                account.setZhima_status(zhima_status);
                account.setScore(zhima_score);
                Utility.saveAccount(ProfileInforAc.this, account);
                send();   // 授权成功获取我的信息
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 未完成认证
    private void showDialog() {
        dialog = new SweetAlertDialog(this, 4);
        dialog.setTitleText("先完善认证信息，才能发布借款需求")
                .setConfirmText("去完善").showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(ProfileInforAc.this, TransitActivity.class);
                        intent.putExtra(AuthenticationTransitSourceEnum.KEY,AuthenticationTransitSourceEnum.PROFILE_INFO.signal);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With tag "1", back reopens CreatePublicIou_Activity before finishing this screen.
            if ("1".equals(tag)) {
                Intent intent = new Intent(this, CreatePublicIou_Activity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        // 芝麻信用认证成功，刷新接口
        if (ConstantUtils.callbackRefreshCredit) {
            send();
            ConstantUtils.callbackRefreshCredit = false;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == createIouBtn) { //点击创建借条
            // Without an account the user is sent to login and nothing is submitted.
            if (Utility.getAccount(this) == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                //未实名认证
                if (Utility.getAccount(this).getIdentification() == null || !Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                    if (CreateIouIdentificationTypeEnum.NO_LIMIT.type.equals(identifyType)) {
                        //选中了不限定身份——才判断是否实名过
                        showConfirmIdentificationDialog("完成认证将提高贷款的成功率和响应速度。", "暂不认证");
                    } else if (CreateIouIdentificationTypeEnum.ONLY_HAS_IDENTIFY.type.equals(identifyType)) {
                        showConfirmIdentificationDialog("完成认证后就可以提交贷款申请。", "取消");
                    } else if (CreateIouIdentificationTypeEnum.ONLY_NOT_IDENTIFY.type.equals(identifyType)) {
                        Intent intent = new Intent(this, User_Certification_Activity.class);
                        intent.putExtra("tag", "3");
                        startActivityForResult(intent, FILL_NAME_AND_ID_CODE);
                    }
                } else {
                    //已实名认证，直接提交订单
                    sendCreateIouRequest();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the confirm dialog's certification with result code 90 submits at once
        // with the current realName and idCard.
        if (requestCode == CREATE_IOU_IDEN_REQUEST_CODE && resultCode == FILL_NAME_AND_ID_CODE) {
            sendCreateIouRequest();
        } else if (requestCode == FILL_NAME_AND_ID_CODE) {
            // After name and ID entry returns RESULT_OK, the name and ID card saved for this user
            // id replace the fields before submitting. Other results do nothing.
            if (resultCode == RESULT_OK) {
                realName = SharedPreferencesUtils.getIouNotIdenName(this, Utility.getAccount(ac).getUserId());
                idCard = SharedPreferencesUtils.getIouNotIdenIdCard(this, Utility.getAccount(ac).getUserId());
                sendCreateIouRequest();
            }
        } else {
            // Every other request code is passed on to CreditApp.onActivityResult.
            CreditApp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Counts the credit types in mCredit and those with a filled row (a non-empty c_value), each
     * type once however many of its rows there are.
     */
    private void countCreditTypes() {
        // The list is cleared first so the counts reflect only the current mCredit. Rows (type 3,
        // ""), (type 3, "X") and (type 5, "") give a total of 2 and 1 set, which is 50%.
        hasSetTypeList.clear();
        if (mCredit != null && mCredit.size() > 0) {
            List<String> allTypeList = new ArrayList<>();
            for (InforDetail inforDetail : mCredit) {
                if (!allTypeList.contains(inforDetail.c_type)) {
                    allTypeList.add(inforDetail.c_type);
                }
                if (!TextUtils.isEmpty(inforDetail.c_value) && !hasSetTypeList.contains(inforDetail.c_type)) {
                    hasSetTypeList.add(inforDetail.c_type);
                }
            }
            totalItemAmount = allTypeList.size();
            hasSetAmount = hasSetTypeList.size();
        } else {
            // An empty list gives 0 of 1, so the progress reads 0% and the button stays disabled.
            totalItemAmount = 1;
            hasSetAmount = 0;
        }
    }

    private void sendCreateIouRequest() {
        DataPointUtils.setUmengBuriedPoint(this, "gc_tj", "提交订单");
        // Keyed by c_type, so when a type has several rows the last one in mCredit order wins.
        Map<String, String> mLocalCredit = new HashMap<>();
        if(mCredit!=null && mCredit.size()>0){
        	for (InforDetail inforDetail : mCredit) {
				// For other types the c_code is sent; in the creation flow it holds the value
				// returned by the wheel pick.
				if("7".equals(inforDetail.getC_type())){//当c_type=7时需要取c_value
					mLocalCredit.put(inforDetail.getC_type(), inforDetail.getC_value());
				}else{
					mLocalCredit.put(inforDetail.getC_type(), inforDetail.getC_code());
				}
			}
        }
        ac.sendNewCreatePublicIourRequest(this, getNetworkHelper(), reason, money, time_limit, city, realName, idCard, mLocalCredit, jobIdentity);
    }

    private void showConfirmIdentificationDialog(String message, String cancelBtnText) {
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(message).setConfirmText("立即认证").showCancelButton(true)
                .setCancelText(cancelBtnText).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                mDialog.dismiss();
                DataPointUtils.setUmengBuriedPoint(ProfileInforAc.this, "gc_rz", "进入用户认证页");
                Intent intent = new Intent(ProfileInforAc.this, User_Certification_Activity.class);
                intent.putExtra("realName", realName);
                intent.putExtra("idCard", idCard);
                intent.putExtra("tag", "1");
                ProfileInforAc.this.startActivityForResult(intent, CREATE_IOU_IDEN_REQUEST_CODE);
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Even after "暂不认证" under NO_LIMIT, a user still without real-name status is sent
                // to name and ID entry; a user with it is submitted directly.
                if (CreateIouIdentificationTypeEnum.NO_LIMIT.type.equals(identifyType)) {
                    mDialog.dismiss();
                    if (getAccount().getIdentification() == null || !Utility.isIdentification(getAccount().getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                        Intent intent = new Intent(ProfileInforAc.this, User_Certification_Activity.class);
                        intent.putExtra("tag", "3");
                        ProfileInforAc.this.startActivityForResult(intent, FILL_NAME_AND_ID_CODE);
                    } else {
                        sendCreateIouRequest();
                    }
                } else if (CreateIouIdentificationTypeEnum.ONLY_HAS_IDENTIFY.type.equals(identifyType)) {
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        }).show();
        // Not cancelable, so the back key cannot close the dialog without one of its buttons being
        // chosen.
        mDialog.setCancelable(false);
    }

    /**
     * Increments the stored evaluation counter, opens the success page with the new order id, then
     * closes this screen through setBack.
     */
    private void createIouSuccess(String id) {
        //发布成功添加到缓存
        SharedPreferencesUtils.addNeedEvaluteConditionAmount(this);

        //跳转借条发布的成功页
        Intent intent = new Intent(this, CreatePublicIouSuccessActivity.class);
        intent.putExtra("extra_id", id);
        startActivity(intent);
        setBack();
    }

    private void setBack() {
        if (!TextUtils.isEmpty(ConstantUtils.stagesDesc)) {
            ConstantUtils.stagesDesc = null;
        }
        // RESULT_OK tells the caller that the order was created before this screen finishes.
        setResult(RESULT_OK);
        finish();
    }

    public class ProAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;


        public ProAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCredit.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a row; callers read mCredit directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.user_infor_credit_item, null);
                if (mCredit.size() != 0) {
                    holder.mLLtheme = (LinearLayout) convertView.findViewById(R.id.ll_theme);
                    // 适配信用认证样式
                    holder.mLLitem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                    holder.tvThemeContent = (TextView) convertView.findViewById(R.id.tv_theme_content);
                    holder.tvItem = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.mSkip = (ImageView) convertView.findViewById(R.id.iv_skip);
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows with c_index "1" show the group header with c_title. Others hide it, so a
            // recycled view does not keep an old header.
            if (mCredit.get(position).getC_index().equals("1")) {
                holder.mLLtheme.setVisibility(View.VISIBLE);
                holder.tvThemeContent.setText(mCredit.get(position).getC_title());
            } else {
                holder.mLLtheme.setVisibility(View.GONE);
            }
            holder.mSkip.setVisibility(View.VISIBLE);
            holder.tvItem.setText(mCredit.get(position).getC_name());
            // Shows the filled value, or c_default when it is empty; the text colour set further
            // down follows the same test.
            if (!TextUtils.isEmpty(mCredit.get(position).getC_value())) {
                holder.tvContent.setText(mCredit.get(position).getC_value());
            } else {
                holder.tvContent.setText(mCredit.get(position).getC_default());
            }

            final ViewHolder finalHolder = holder;
            // A new listener is attached on each bind, capturing this call's final position.
            holder.mLLitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tests run in order: type "24", type "7", c_click "1", then a non-empty
                    // c_option. The first match wins, and a row that matches none does nothing on
                    // tap.
                    if (mCredit.get(position).getC_type().equals("24")) {
                        // Zhima status "1" opens the certified web page for this user id; any
                        // other status opens the certification screen.
                        if (Utility.getAccount(ac).getZhima_status().equals("1")) {
                            Intent intent = new Intent(ProfileInforAc.this, WebActivity.class);
                            intent.putExtra("url", URLs.getIpHost() + "h5/iou/zhimaCertified.html?userID=" + Utility.getAccount(ac).getUserId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ProfileInforAc.this, User_Certification_Activity.class);
                            startActivity(intent);
                        }
                    }  else if (mCredit.get(position).getC_type().equals("7")) {
                    	Intent intent= new Intent(ProfileInforAc.this,SelectCityAc.class);
                    	intent.putExtra("selectCityType", 1);
                    	startActivity(intent);
                    } else if (mCredit.get(position).getC_click().equals("1")) {
                        Intent intent = new Intent(ProfileInforAc.this, CreditImageAc.class);
                        intent.putExtra("userId", Utility.getAccount(ac).getUserId());
                        intent.putExtra("theme", mCredit.get(position).getC_name());
                        intent.putExtra("type", mCredit.get(position).getC_type());
                        intent.putExtra("c_edit", mCredit.get(position).isC_edit());
                        startActivity(intent);
                    } else if(mCredit.get(position).getC_option().size() > 0) {
                    	// Records the row's type and position before showing the wheel, which
                    	// writes the picked label into this row's tvContent.
                    	type = mCredit.get(position).getC_type();
                    	Log.d("信用信息选择","当前显示项index:"+position+" c_type:"+mCredit.get(position).getC_type()+" c_value:"+mCredit.get(position).c_value+" c_default:"+mCredit.get(position).getC_default()+" c_option:"+mCredit.get(position).getC_option().toString()+" hasSetTypeList:"+hasSetTypeList.toString());
                        curWheelShowIndex = position;
                    	mWheelCredit.WheelData(mCredit.get(position).getC_option(), finalHolder.tvContent, null, null);
                        mWheelCredit.show();
                    }
                }
            });

            // The one shared dialog gets a new listener on each bind, so the last one set is
            // active. Each is identical and reads type and curWheelShowIndex instead of this
            // position.
            mWheelCredit.setOnCarClickListener(new WheelWriteInforDialog.OnCityCarClickListener() {
                @Override
                public void onCityCarBtnClick(String cycleOption, String mSltValue, TextView mContent, int currentItem) {
                	mContent.setText(cycleOption);
                    mContent.setTextColor(getResources().getColor(R.color.text_dark1c));
                    // Outside the creation flow each pick is sent at once with the stored type and
                    // the picked value.
                    if(!CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal.equals(userCreditInfoSource)){
                    	ac.sendCreditImageRequest(ProfileInforAc.this, getNetworkHelper(), type, mSltValue, url);
                    }else{
                    	Log.d("信用信息选择","当前点击项index:"+curWheelShowIndex+" c_type:"+mCredit.get(curWheelShowIndex).getC_type()+" c_value:"+mCredit.get(curWheelShowIndex).c_value+" c_default:"+mCredit.get(curWheelShowIndex).getC_default()+" hasSetTypeList:"+hasSetTypeList.toString());
                    	// Only the first pick of a type raises hasSetAmount and posts message 25;
                    	// picking the same type again leaves the count unchanged.
                    	if(!hasSetTypeList.contains(mCredit.get(curWheelShowIndex).getC_type())){
                    		hasSetTypeList.add(mCredit.get(curWheelShowIndex).getC_type());
                    		hasSetAmount = hasSetTypeList.size();
                    		new Message().what = 25;
                    		handler.sendEmptyMessage(25);
                    	}
                    	// c_code keeps the picked value used by sendCreateIouRequest, and c_value
                    	// keeps the label, so a redrawn row shows the label in the dark colour.
                    	mCredit.get(curWheelShowIndex).setC_code(mSltValue);
                    	mCredit.get(curWheelShowIndex).setC_value(cycleOption);
                    }
                }
            });

            // 信息未完善或者授权时的提示语设置
            if (!TextUtils.isEmpty(mCredit.get(position).getC_value())) {
                // Dark text marks a filled row and grey marks an empty one.
                holder.tvContent.setTextColor(getResources().getColor(R.color.text_dark1c));
            } else {
                holder.tvContent.setTextColor(getResources().getColor(R.color.text_grey));
            }

            return convertView;


        }
    }


    /**
     * Caches one item's views on its root through setTag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public LinearLayout mLLtheme;
        public LinearLayout mLLitem;
        public ImageView mSkip;
        public TextView tvThemeContent;
        public TextView tvItem;
        public TextView tvContent;
    }

}
