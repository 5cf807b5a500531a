package com.fenvaza.mill.ui;

import com.fenvaza.mill.R;
import com.huijie.mill.annotation.ContentView;

/**
 * 借条前补绑银行卡：与绑定银行卡页相同
 */
@ContentView(R.layout.activity_new_certification_2)
public class AccountUpdateCardBindingActivity extends Certification_2_Activity {
}
