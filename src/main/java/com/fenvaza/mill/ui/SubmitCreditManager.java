/*
 * Shows the page a user sees after submitting a credit-manager application. initView reads the
 * "status" and "value" intent extras. Status picks one of two layouts and its message with a
 * clickable span, and value picks which analytics event onResume records. The commit button sends
 * a user-info request through ac. On the get_user_info reply, onDataChanged copies the returned
 * fields into the saved Account, sets ConstantUtils.addPublic and closes the page.
 */
package com.fenvaza.mill.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetUserInfoResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCreditManager extends NewBaseActivity {

    /**
     * A new span is built on each getClickableSpan call; it stays null if status matches neither
     * branch there.
     */
    private SpannableString spanableInfo;
    private TextView mCommit;
    private TextView mContack;
    private String status;
    private String value;

    @Override
    public void onResume(){
        // 机构和个人信贷经理提交完成页
        if ("0".equals(value)) {
            DataPointUtils.setUmengBuriedPoint(this,"jgrz_tjwc","机构信贷经理提交完成页");
        }
        else if ("1".equals(value)) {
            DataPointUtils.setUmengBuriedPoint(this, "grrz_tjwc", "个人信贷经理提交完成页");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Only the user-info reply is handled; replies for every other URL are ignored.
        if ("user/get_user_info.json?ver=2.5.3".equals(urls)) {
            try {
                // The payload's "detail" field is itself a JSON string, so it is parsed twice:
                // org.json pulls out the string and fastjson maps it to GetUserInfoResponse.
                JSONObject object = new JSONObject(response.getData());
                String resultDetail = object.getString("detail");
                GetUserInfoResponse getUserInfoResponse = JSON.parseObject(resultDetail, GetUserInfoResponse.class);
                if (getUserInfoResponse != null) {
                    // Read-modify-write: the stored Account is loaded, five fields are overwritten
                    // and it is saved back, so its other fields stay as they were.
                    Account account = Utility.getAccount(ac);
                    account.setCredit_manager_status(getUserInfoResponse.credit_manager_status);
                    account.setIf_push(getUserInfoResponse.if_push);
                    account.setCity(getUserInfoResponse.city);
                    account.setCity_num(getUserInfoResponse.city_num);
                    account.setManager_tag(getUserInfoResponse.manager_tag);
                    Utility.saveAccount(ac,account);
                }
                // This runs even when fastjson yields null, so the flag is set and the page closes
                // without any account update; a JSONException skips both and leaves the page open.
                ConstantUtils.addPublic=true;
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("申请信贷经理");
    }

    @Override
    public void initView() {
        status = getIntent().getStringExtra("status");
        value = getIntent().getStringExtra("value");

        // "0" and "3" share the submitted layout and "2" gets the resubmit layout; for any other
        // status no content view is set here.
        if (status.equals("0") || status.equals("3")) {
            setContentView(R.layout.activity_submit);
            mContack = (TextView) findViewById(R.id.contack_service);
            mContack.setClickable(true);
            mContack.setText(getClickableSpan());
            mContack.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (status.equals("2")) {
            setContentView(R.layout.activity_resubmit);
            mContack = (TextView) findViewById(R.id.contack_service);
            mContack.setClickable(true);
            mContack.setText(getClickableSpan());
            mContack.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Looked up after either branch because both layouts carry commit_button; initData
        // dereferences this field, so it must be assigned first.
        mCommit = (TextView) findViewById(R.id.commit_button);

    }

    private CharSequence getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // The offsets are char indices into the message and end is exclusive, so each span covers
        // four characters; changing the text means recounting both offsets.
        if (status.equals("0") || status.equals("3")) {
            spanableInfo = new SpannableString("我们将在一个工作日内进行审核,请保持通讯畅通。如有问题请联系客服。");
            int start = 28;
            int end = 32;
            spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (status.equals("2")) {
            spanableInfo = new SpannableString("我们正在抓紧审核中,您的认证状态改为更新中,还可正常使用会员服务,如有问题请联系客服。");
            int start = 38;
            int end = 42;
            spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    @Override
    public void initData() {
        // Each tap sends the user-info request again; nothing here blocks repeated taps.
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.sendUserInfor(SubmitCreditManager.this,getNetworkHelper());
            }
        });

    }

    /**
     * Adapts a plain View.OnClickListener to a ClickableSpan: LinkMovementMethod calls onClick
     * when the spanned text is tapped, and onClick forwards to the wrapped listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }
    }
}
