package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 再次输入的交易密码与新密码一致时提交：找回密码重置、校验原密码后修改，或首次创建
 */
class ConfirmPwdListener implements GridPasswordView.OnPasswordChangedListener {
   private ModifyPayPasswordActivity activity;

   ConfirmPwdListener(ModifyPayPasswordActivity activity) {
      this.activity = activity;
   }

   public void onTextChanged(String psw) {
   }

   public void onInputFinish(String psw) {
      Intent intent = this.activity.getIntent();
      String password = Utility.toMD5(psw);
      if (!password.equals(intent.getStringExtra(this.activity.resetPwdExtra))) {
         ToastUtils.showToast(this.activity, "两次输入的交易密码不一致，请重新设置", false, 0);
         this.activity.finish();
         return;
      }

      String resetToken = intent.getStringExtra(ModifyPayPasswordActivity.originalPayPwdExtra);
      String oldPwdToken = intent.getStringExtra(this.activity.verifyExtra);
      if (!TextUtils.isEmpty(resetToken)) {
         this.activity.ac.sendResetPayPwdRequest(this.activity, this.activity.requestHelper, resetToken, password);
      } else if (!TextUtils.isEmpty(oldPwdToken)) {
         this.activity.ac.sendModifyPayPwdRequest(this.activity, this.activity.requestHelper, oldPwdToken, password);
      } else {
         this.activity.ac.sendCreatePayPwdRequest(this.activity, this.activity.requestHelper, password);
      }
   }
}
