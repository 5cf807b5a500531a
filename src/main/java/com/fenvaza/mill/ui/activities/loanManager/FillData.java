/*
 * Shows a screen for editing one text field, using a title, current value, hint, field type and
 * approval status passed in as intent extras. The done button submits non-empty text through
 * ac.sendCreditManagersRequest with the field type and the url list. The page closes in
 * onDataChanged when the response arrives. The input cannot be focused for edits when the status
 * is "1" or "4".
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.NewBaseActivity;

import java.util.ArrayList;
import java.util.List;

//填写信息
public class FillData extends NewBaseActivity {
    private ImageView mIvreturn;//返回按钮
    private TextView mTvtitle;//标题
    private TextView mTvover;//完成按钮
    private EditText mEdtext;//输入框
    private String name;//标题
    private String value;//内容
    private String defaults;//默认
    /**
     * This list is sent as-is with every submission from the done button.
     */
    public List<String> url = new ArrayList<String>();
    private String type;

    private String status;//认证状态，为"1"或"4"时不可编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(1);//不显示标题栏
        setContentView(R.layout.fill_data);
        // initview must run first because initdata reads the extras and views that initview
        // assigns.
        init();
    }

    private void init() {
        initview();
        initdata();
    }

    private void initdata() {
        //标题
        mTvtitle.setText(name);
        //输入框
        mEdtext.setHint(defaults);
        // The c_value extra must be non-null here. The placeholder "请填写" means there is no value
        // yet, so the field stays empty and shows the hint.
        if (!value.equals("请填写")) {
            mEdtext.setText(value);
            // 设置光标在EditText末尾
            mEdtext.setSelection(value.length());
        }
        // clearFocus followed by setFocusable(false) stops editing of an approved or locked entry,
        // but the done button can still resubmit the existing text.
        if ("1".equals(status) || "4".equals(status)) {
            mEdtext.clearFocus();
            mEdtext.setFocusable(false);
        }
        //返回按钮
        mIvreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //完成按钮
        mTvover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable edit = mEdtext.getText();
                String nex = edit.toString();
                // Only an empty string is rejected, so text made only of spaces is still
                // submitted.
                if (TextUtils.isEmpty(nex)) {
                    Toast.makeText(FillData.this, "内容为空,请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    //提交填写的内容
                    ac.sendCreditManagersRequest(FillData.this, getNetworkHelper(), type, nex, url);
                }

            }
        });


    }

    private void initview() {
        // These keys must match the extras set by the screen that launches this one, and a missing
        // extra leaves the field null.
        name = getIntent().getStringExtra("c_name");
        value = getIntent().getStringExtra("c_value");
        defaults = getIntent().getStringExtra("c_default");
        type = getIntent().getStringExtra("c_type");
        status = getIntent().getStringExtra("apply_status");
        mIvreturn = (ImageView) findViewById(R.id.iv_return);
        mTvtitle = (TextView) findViewById(R.id.tv_title);
        mTvover = (TextView) findViewById(R.id.tv_over);
        mEdtext = (EditText) findViewById(R.id.et_text);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any response closes the page, and the response data is not checked.
     */
    @Override
    public void onDataChanged(ResponseBean data, String URL) {
        //提交返回完成处理,关闭当前页面
        finish();
    }

    @Override
    public void initTop() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

}
