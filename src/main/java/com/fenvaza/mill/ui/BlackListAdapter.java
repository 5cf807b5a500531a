package com.fenvaza.mill.ui;

import android.app.Activity;

import com.fenvaza.mill.http.response.model.CreditManagerResponse;
import com.fenvaza.mill.ui.adapters.loanManager.CreditManagerItemAdapter;

import java.util.List;

/**
 * 黑名单用户列表，行样式同 CreditManagerItemAdapter
 */
public class BlackListAdapter extends CreditManagerItemAdapter {

    public BlackListAdapter(Activity activity, List<CreditManagerResponse> list) {
        super(activity, list);
    }
}
