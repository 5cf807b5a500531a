package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 新交易密码输满六位：带上新密码打开确认步骤。找回密码时凭证在 originalPayPwdExtra，
 * 校验原密码后凭证在 verifyExtra，首次设置没有凭证
 */
class SetNewPwdListener implements GridPasswordView.OnPasswordChangedListener {
   private ModifyPayPasswordActivity activity;
   private String originalPwd;

   SetNewPwdListener(ModifyPayPasswordActivity activity, String originalPwd) {
      this.activity = activity;
      this.originalPwd = originalPwd;
   }

   public void onTextChanged(String psw) {
   }

   public void onInputFinish(String psw) {
      Intent intent = new Intent(this.activity, this.activity.getClass());
      if (!TextUtils.isEmpty(this.activity.getIntent().getStringExtra(ModifyPayPasswordActivity.originalPayPwdExtra))) {
         intent.putExtra(ModifyPayPasswordActivity.originalPayPwdExtra, this.originalPwd);
      } else if (!TextUtils.isEmpty(this.originalPwd)) {
         intent.putExtra(this.activity.verifyExtra, this.originalPwd);
      }

      intent.putExtra(this.activity.resetPwdExtra, Utility.toMD5(psw));
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
