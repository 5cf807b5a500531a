/*
 * Calls Utility.awakePPD with this activity during initTop; every other lifecycle hook and the
 * network callback do nothing.
 */
package com.fenvaza.mill.ui;

import android.view.View;

import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.Utility;

public class ThirdPartyPlatform extends NewBaseActivity {

    @Override
    public void initTop() {
        Utility.awakePPD(ThirdPartyPlatform.this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
    }
}
