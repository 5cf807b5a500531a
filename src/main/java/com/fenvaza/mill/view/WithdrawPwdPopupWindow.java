package com.fenvaza.mill.view;

import android.app.Activity;
import android.view.View;

import com.jungly.gridpasswordview.g;

/**
 * 提现密码弹窗：即支付密码弹窗，金额行显示本次提现金额
 */
public class WithdrawPwdPopupWindow extends ShowPwdPopupWindow {

    public WithdrawPwdPopupWindow(Activity context, g passwordListener, String amount, View anchor) {
        super(context, null, passwordListener, anchor, "请输入交易密码", "提现金额：" + amount + "元");
    }
}
