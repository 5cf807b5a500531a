package com.fenvaza.mill.ui;

import com.fenvaza.mill.R;
import com.huijie.mill.annotation.ContentView;

/**
 * 借条前补做实名认证：与实名认证页相同
 */
@ContentView(R.layout.activity_new_certification_1)
public class AccountUpdateCertificationActivity extends Certification_1_Activity {
}
