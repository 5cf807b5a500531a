/*
 * Builds and submits the visibility settings for one public loan request. initView reads the loan
 * and creator ids from the intent and asks for the option configuration. The reply reaches
 * onDataChanged, which adds one checkbox row per option and keeps running code sums as boxes are
 * toggled. The submit button sends the current pres_code with those ids. The success reply shows a
 * toast and closes the screen.
 */
package com.fenvaza.mill.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.model.ModifyPublicIouDetail;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;

@ContentView(R.layout.activity_modifyup_detail)
public class ModifyUpDetail_Activity extends NewBaseActivity {
    /**
     * Read from intent extras in initView and passed unchanged with the submit request.
     */
    private String iou_id;
    private String create_user_id ;
    @ContentWidget(R.id.ll_options)
    private LinearLayout mLlOptions ;
    @ContentWidget(R.id.subbtn)
    private Button subbtn ;
    /**
     * Running sums that start at zero: checking a box adds that option's code and unchecking
     * subtracts it, so each sum always matches the boxes currently checked.
     */
    private int pres_code ;
    private int info_pres_code ;
    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("公开借款请求可见性设置");
        // The overflow menu helper runs only on API levels 10 through 20.
        if (Build.VERSION.SDK_INT >= 10&&Build.VERSION.SDK_INT < 21){
            SetActionBar.getOverflowMenu(this);
        }
    }
    @Override
    public void initView() {
        iou_id = getIntent().getStringExtra("iou_id");
        create_user_id = getIntent().getStringExtra("create_user_id");
        // The reply arrives later in onDataChanged, so the option rows only exist after that.
        ac.sendGetPresentConfig(this,getNetworkHelper());

        subbtn.setOnClickListener(new ModifyUpDownClickListener(1));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onDataChanged(ResponseBean r, String action) {
        try {
              // Actions are matched by the exact string, including its query suffix; any other
              // action does nothing.
              if (action.equals("overtIou/get_present_config.json?ver=2.5.3")){
                  JSONObject data = JSON.parseObject(r.getData());
                  // The data is expected to hold a "list" array whose sections each contain a
                  // "group" array; a missing key throws, the catch below shows the error toast,
                  // and rows added before the failure stay on screen.
                  JSONArray listAll = (JSONArray) data.get("list");
                  for(int i=0; i<listAll.size(); i++){
                      JSONObject listitem = (JSONObject) listAll.get(i);
                      listitem.get("title").toString();
                      JSONArray group = (JSONArray) listitem.get("group");
                      for (int j = 0;j<group.size();j++){
                          JSONObject groupItem = (JSONObject) group.get(j);
                          final ModifyPublicIouDetail modifyPublicIouDetail = JSON.parseObject(groupItem.toString(), ModifyPublicIouDetail.class);
                          // Only if_h5 == 0 gets a checkbox row; 1 is taken without adding a row,
                          // and any other value is skipped.
                          if (modifyPublicIouDetail.getIf_h5() == 0){
                              View view = View.inflate(this, R.layout.radiobtn_public_iou_detail, null);
                              TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
                              tvOption.setText(modifyPublicIouDetail.getDesc());
                              CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_option);
                              checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                  @Override
                                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                      // A non-null info_pres_code sends the option's amount to
                                      // info_pres_code, otherwise to pres_code. For example,
                                      // checking options with pres_code 1 and 4 gives 5, and
                                      // unchecking the first brings it back to 4.
                                      if (isChecked){
                                          if (modifyPublicIouDetail.getInfo_pres_code() != null){
                                             info_pres_code += modifyPublicIouDetail.getInfo_pres_code();
                                          }else {
                                             pres_code += modifyPublicIouDetail.getPres_code();
                                          }
                                      }else {
                                          if (modifyPublicIouDetail.getInfo_pres_code() != null){
                                              info_pres_code -= modifyPublicIouDetail.getInfo_pres_code();
                                          }else {
                                              pres_code -= modifyPublicIouDetail.getPres_code();
                                          }

                                      }
                                  }
                              });

                              // Rows are appended in reply order and existing rows are never
                              // cleared, so every config reply adds more rows.
                              mLlOptions.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                          }else if (modifyPublicIouDetail.getIf_h5() == 1){

                          }
                      }


                  }


                  return;
              }else if (action.equals("overtIou/modify_up_down.json?ver=2.5.3")){
                  // A successful modify reply shows a toast and finishes the activity.
                  ToastUtils.showToast(this,"操作成功",false,0);
                  finish();
                  return;
              }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }
    /**
     * Carries the upOrDown value sent with the request; this screen creates it only with 1.
     */
    class ModifyUpDownClickListener implements View.OnClickListener{
        int upOrDown ;
        ModifyUpDownClickListener(int upOrDown){
            this.upOrDown = upOrDown;
        }
        @Override
        public void onClick(View v) {
            // Reads pres_code when the button is clicked, so it reflects the boxes checked at that
            // moment; the reply comes back to onDataChanged under the modify action.
            ac.sendPublicIouModifyUpDownRequest(getNetworkHelper(),iou_id,create_user_id,pres_code,info_pres_code,upOrDown,ModifyUpDetail_Activity.this);
        }
    }
}
