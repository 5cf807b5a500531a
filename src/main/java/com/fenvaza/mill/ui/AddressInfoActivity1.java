package com.fenvaza.mill.ui;

import com.fenvaza.mill.R;
import com.huijie.mill.annotation.ContentView;

/**
 * 找回交易密码前补做实名认证（typeExtra 为 "authentication"）：与实名认证页相同
 */
@ContentView(R.layout.activity_new_certification_1)
public class AddressInfoActivity1 extends Certification_1_Activity {

	/** 进入目的的 extra 键 */
	public static String typeExtra = "type";
}
