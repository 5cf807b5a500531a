package com.fenvaza.mill.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

@ContentView(R.layout.activity_modify_user)
public class ModifyUserActivity extends NewBaseActivity {
   private String originalEmail;
   @ContentWidget(R.id.modify_user_email)
   private ClearEditText emailEdit;

   public void initData() {
      this.originalEmail = this.getIntent().getStringExtra("email");
      if (!TextUtils.isEmpty(this.originalEmail)) {
         this.emailEdit.setText(this.originalEmail);
         this.emailEdit.setSelection(this.originalEmail.length());
      }

   }

   public void initTop() {
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      this.getActionBar().setTitle("电子邮箱");
      if (Build.VERSION.SDK_INT >= 10 & Build.VERSION.SDK_INT < 21) {
         SetActionBar.getOverflowMenu(this);
      }

   }

   public void initView() {
   }

   public void onClick(View view) {
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.modify_user, menu);
      return true;
   }

   public void onDataChanged(ResponseBean bean, String url) {
      try {
         if (url.equals("http://api1.app.example/iou-site/api/user/modify_user.json?ver=1.2.0")) {
            this.finish();
            ToastUtils.showToast(this, "修改成功", false, 0);
            ConstantUtils.isChangeEmail = true;
            Account account = Utility.getAccount(this);
            account.setEmail_address(this.emailEdit.getText().toString());
            Utility.saveAccount(this, account);
         }
      } catch (Exception e) {
         ToastUtils.showToast(this, this.getString(R.string.error), false, 0);
      }

   }

   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
      case android.R.id.home:
         this.finish();
         break;
      case R.id.modify_user_save:
         if (!TextUtils.isEmpty(this.emailEdit.getText().toString())) {
            if (this.emailEdit.getText().toString().equals(this.originalEmail)) {
               ToastUtils.showToast(this, "您还没有修改喔", false, 0);
            } else {
               requestSender.sendModifyUserRequest(this, this.getNetworkHelper(), this.emailEdit.getText().toString());
            }
         } else {
            ToastUtils.showToast(this, "电子邮箱不能为空", false, 0);
         }
         break;
      default:
         break;
      }
      return super.onOptionsItemSelected(item);
   }
}
