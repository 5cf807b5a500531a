package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.core.DataRequest;
import com.fenvaza.mill.core.IouListRequest;
import com.fenvaza.mill.core.callback.DataListener;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener, DataListener<ResponseBean> {
   public static String originalPayPwdExtra = "f";
   DataRequest<ResponseBean> requestHelper;
   private GridPasswordView verifyPwdView;
   private GridPasswordView newPwdView;
   private GridPasswordView confirmPwdView;
   private TextView hintText;
   private Account account;
   String resetPwdExtra = "r";
   String verifyExtra = "p";
   private boolean hasPayPwd = false;

   // Picks the step from the intent extras: verify the old password, set a new one, or confirm it.
   private void initPasswordViews() {
      this.hintText = (TextView)this.findViewById(R.id.modify_pay_pwd_hint);
      this.verifyPwdView = (GridPasswordView)this.findViewById(R.id.modify_pay_pwd_verify);
      this.newPwdView = (GridPasswordView)this.findViewById(R.id.modify_pay_pwd_new);
      this.confirmPwdView = (GridPasswordView)this.findViewById(R.id.modify_pay_pwd_confirm);
      if (this.hasPayPwd && TextUtils.isEmpty(this.getIntent().getStringExtra(originalPayPwdExtra))) {
         if (TextUtils.isEmpty(this.getIntent().getStringExtra(this.verifyExtra))) {
            this.showVerifyOldPwdStep();
            return;
         }

         this.showConfirmPwdStep();
      } else {
         if (!this.hasPayPwd && TextUtils.isEmpty(this.getIntent().getStringExtra(originalPayPwdExtra))) {
            if (TextUtils.isEmpty(this.getIntent().getStringExtra(this.resetPwdExtra))) {
               this.showSetPasswordStep("");
               return;
            }

            this.showConfirmPwdStep();
            return;
         }

         if (!TextUtils.isEmpty(this.getIntent().getStringExtra(originalPayPwdExtra))) {
            if (TextUtils.isEmpty(this.getIntent().getStringExtra(this.resetPwdExtra))) {
               this.showSetPasswordStep(this.getIntent().getStringExtra(originalPayPwdExtra));
               return;
            }

            this.showConfirmPwdStep();
            return;
         }
      }

   }

   private void showVerifyOldPwdStep() {
      this.hintText.setText("请输入原交易密码以确认身份");
      this.confirmPwdView.setVisibility(8);
      this.verifyPwdView.setVisibility(0);
      this.newPwdView.setVisibility(8);
      this.getActionBar().setTitle("修改交易密码");
      this.verifyPwdView.setOnPasswordChangedListener(new VerifyOldPwdListener(this));
   }

   private void showSetPasswordStep(String originalPwd) {
      this.hintText.setText("请输入新的交易密码");
      this.newPwdView.setVisibility(0);
      this.verifyPwdView.setVisibility(8);
      this.confirmPwdView.setVisibility(8);
      this.getActionBar().setTitle("设置交易密码");
      this.newPwdView.setOnPasswordChangedListener(new SetNewPwdListener(this, originalPwd));
   }

   private void showConfirmPwdStep() {
      this.hintText.setText("请再次输入交易密码以确认");
      this.confirmPwdView.setVisibility(0);
      this.verifyPwdView.setVisibility(8);
      this.newPwdView.setVisibility(8);
      this.getActionBar().setTitle("设置交易密码");
      this.confirmPwdView.setOnPasswordChangedListener(new ConfirmPwdListener(this));
   }

   public void onClick(View view) {
   }

   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_modify_pay_password);
      this.requestHelper = new IouListRequest(this);
      this.requestHelper.setUiDataListener(this);
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      this.account = Utility.getAccount(this);
      this.hasPayPwd = Utility.isIdentification(this.account.getIdentification(), CoreConstants.PAY_PWD_IDENTIFICATION);
      this.initPasswordViews();
   }

   public void onDataChanged(ResponseBean bean, String url) {
      try {
         JSONObject resultJson;
         if (url.equals("http://api1.app.example/iou-site/api/user/create_pay_pwd.json?ver=1.2.0")) {
            String result = (new JSONObject(bean.getData())).getString("result");
            if (!TextUtils.isEmpty(result)) {
               int identification = Integer.parseInt(result);
               this.account.setIdentification(identification);
               Utility.saveAccount(this, this.account);
            }

            ToastUtils.showToast(this, "交易密码创建成功", false, 0);
            this.finish();
         } else if (!url.equals("http://api1.app.example/iou-site/api/user/modify_pay_pwd_reset.json?ver=1.2.0") && !url.equals("http://api1.app.example/iou-site/api/user/modify_pay_pwd.json?ver=1.2.0")) {
            if (url.equals("http://api1.app.example/iou-site/api/user/verifiy_pay_pwd.json?ver=1.2.0")) {
               if (bean.getCode().equals(CoreConstants.CODE_FAILED)) {
                  ToastUtils.showToast(this, "原交易密码错误，请重新输入", false, 0);
                  this.finish();
                  this.startActivity(new Intent(this, ModifyPayPasswordActivity.class));
               } else {
                  resultJson = new JSONObject(bean.getData());
                  this.showSetPasswordStep(resultJson.getString("result"));
               }
            }
         } else {
            if (bean.getCode().equals(CoreConstants.CODE_FAILED)) {
               ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
               return;
            }
            ToastUtils.showToast(this, "交易密码修改成功", false, 0);
            this.finish();
         }
      } catch (JSONException e) {
         ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
      }

   }
}
