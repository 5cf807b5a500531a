/*
 * Loads the notice board once on construction and plays it in a MarqueeView. Each notice in the
 * response's "detail" array becomes one HTML-styled line of text built from its phone, platform
 * and amount, and the whole list is handed to the marquee.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.UserLoanNotice;
import com.fenvaza.mill.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleMarquee extends BaseModule {

    private MarqueeView marqueeView;
    /**
     * Lines are only ever added, so a repeat response appends to the earlier lines rather than
     * replacing them.
     */
    private List<String> info = new ArrayList<>();

    public ModuleMarquee(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        requestData();
    }

    @Override
    public void requestData() {
        ac.getNoticeBoard(getNetworkHelper(), context);
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_marquee;
    }

    @Override
    protected void initView(View mainModuleView) {
        marqueeView = (MarqueeView) mainModuleView.findViewById(R.id.marqueeView);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Other responses delivered to this module are ignored.
        if ("module_data/notice_board.json?ver=2.5.3".equals(urls)) {
            try {
                String responseStr = new JSONObject(response.getData()).getString("detail");
                ArrayList<UserLoanNotice> userLoanNotices = (ArrayList<UserLoanNotice>) JSON.parseArray(responseStr, UserLoanNotice.class);
                for (int i = 0; i < userLoanNotices.size(); i++) {
                    // Colours the phone and the amount text #333333 and the platform name red,
                    // using inline font tags.
                    info.add("<font color=\"#333333\">" + userLoanNotices.get(i).getPhone() + "在</font>" +
                            "<font color='red'>" + userLoanNotices.get(i).getPlatform() + "</font>" +
                            "<font color='#333333'>成功借款" + userLoanNotices.get(i).getAmount() + "元</font>");
                }
                // Restarts the marquee with every line collected so far.
                marqueeView.startWithList(info);
            } catch (JSONException e) {
                // On a JSON error the marquee is left unchanged; the error is only logged.
                e.printStackTrace();
            }
        }
    }
}
