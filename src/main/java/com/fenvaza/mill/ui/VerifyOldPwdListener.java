package com.fenvaza.mill.ui;

import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 原交易密码输满六位：校验（通过后页面进入设置新密码）
 */
class VerifyOldPwdListener implements GridPasswordView.OnPasswordChangedListener {
   private ModifyPayPasswordActivity activity;

   VerifyOldPwdListener(ModifyPayPasswordActivity activity) {
      this.activity = activity;
   }

   public void onTextChanged(String psw) {
   }

   public void onInputFinish(String psw) {
      this.activity.ac.sendVerifyPayPwdRequest(this.activity, this.activity.requestHelper, Utility.toMD5(psw));
   }
}
