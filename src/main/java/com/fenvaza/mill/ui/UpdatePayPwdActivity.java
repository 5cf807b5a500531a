package com.fenvaza.mill.ui;

/**
 * 借条前补设交易密码：与设置交易密码页相同
 */
public class UpdatePayPwdActivity extends ModifyPayPasswordActivity {
}
