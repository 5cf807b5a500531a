/*
 * Shows a credit-manager certification form as a list and lets the user fill it in and submit it.
 * Each onResume calls send, which asks the server for the form in the mode given by the launching
 * intent. onDataChanged parses the reply into managerResponse and flattens every group's rows into
 * creditlist, which ProAdapter renders. Tapping a row sends the user, by its c_type, to a city
 * picker, a wheel picker, a text screen or an image screen. The bottom button changes with the
 * response's apply_status and starts the submit flow.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.ManagerResponse;
import com.fenvaza.mill.ui.CreditImageAc;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.SelectCityAc;
import com.fenvaza.mill.ui.SubmitCreditManager;
import com.fenvaza.mill.ui.enums.CreditImageConfigSourceEnum;
import com.fenvaza.mill.ui.enums.ManagerAuthenticationTypeEnum;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.wheel.WheelWriteInforDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  信贷经理信息
 *
 */
public class CreditManager extends NewBaseActivity implements View.OnClickListener{
    private ListView mLvManager;
    private TextView mTvcommit;
    private WheelWriteInforDialog mWheelCredit;
    private ProAdapter adapter;
    private List<ManagerResponse> creditresponse = new ArrayList<>();
    /**
     * Groups from managerResponse.list, kept in server order; refilled on every apply-data
     * response.
     */
    private List<ManagerResponse.ManagerRquest> creditrequest = new ArrayList<>();
    /**
     * Flattened rows that back ProAdapter: all rows of the first group, then the second, and so
     * on. Positions in the list index straight into this list.
     */
    private List<ManagerResponse.ManagerRquest.ManagerList> creditlist = new ArrayList<>();
    /**
     * c_type of the row whose wheel picker was opened last; the wheel callback sends it so the
     * server knows which field the chosen value belongs to.
     */
    private String type="";
    /**
     * Last parsed response; getView reads apply_status and completed from it for every row, so it
     * must be set before the adapter has rows.
     */
    private ManagerResponse managerResponse;
    private SweetAlertDialog mDialog;
    /**
     * Mode from the launching intent: "0", "1", or null/empty; drives the title, the fetch and the
     * status "0" submit.
     */
    private String value;
    /**
     * Starts empty and is passed as the last argument of every option update request.
     */
    public List<String> url = new ArrayList<>();
    @Override
    public void initTop() {

        // A value other than "0", "1" or empty matches none of the three branches below, so the
        // action bar keeps its default title.
        value = getIntent().getStringExtra(ManagerAuthenticationTypeEnum.KEY);
        if("0".equals(value)) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("机构信贷经理认证");
        }
        if("1".equals(value)) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("个人信贷经理认证");
        }
        // TextUtils.isEmpty is true both when the extra is missing (null) and when it is "", so
        // both get the generic title.
        if(TextUtils.isEmpty(value)) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("信贷经理信息");
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_manager);
        mLvManager = findViewById(R.id.lv_manager);
        mTvcommit = findViewById(R.id.tv_commit);
        // One wheel dialog is shared by all rows; WheelData rebinds it to the tapped row before
        // each show.
        mWheelCredit = new WheelWriteInforDialog(this);
        // The adapter is attached before any data arrives, so the list stays empty until the first
        // apply-data response.
        adapter = new ProAdapter(this);
        mLvManager.setAdapter(adapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the CreditApp SDK; nothing else in this class reacts
        // to returned results.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void initData() {

    }
    @Override
    public void onResume() {
        // Refetches on every resume, so the list is reloaded each time the user returns from any
        // screen it started.
        send();
        super.onResume();

    }

    /**
     * Sends the same mode string that value holds; for any other value no request is sent and the
     * list keeps its current rows.
     */
    public void send(){
        if("0".equals(value)) {
            ac.sendCreditManager(CreditManager.this, getNetworkHelper(),"0");
        }
        if("1".equals(value)) {
            ac.sendCreditManager(CreditManager.this, getNetworkHelper(),"1");
        }
        if(TextUtils.isEmpty(value)) {
            ac.sendCreditManager(CreditManager.this, getNetworkHelper(),"");
        }
    }


    /**
     * Per-row view cache, stored as the row view's tag so a recycled view skips the findViewById
     * calls.
     */
    public class ViewHolder {
        public LinearLayout mLLtheme;
        public LinearLayout mLLitem;
        public TextView tvThemeContent;
       public TextView tvItem;
       public TextView tvContent;
       public ImageView mSkip;
    }

    /**
     * Reads the activity's creditlist directly, so the count always equals the number of flattened
     * rows.
     */
    public class ProAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;

        public ProAdapter(Context mContext) {
            context = mContext;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return creditlist.size();
        }

        @Override
        public Object getItem(int position) {
            return creditlist.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_manager_item, null);
                // creditlist is filled only from creditrequest's groups, so whenever a row exists
                // creditrequest is non-empty and the lookups and tag are set.
                if(creditrequest.size()!=0){
                    holder.mLLtheme = convertView.findViewById(R.id.ll_theme);
                    holder.mLLitem = convertView.findViewById(R.id.ll_item);
                    holder.tvThemeContent = convertView.findViewById(R.id.tv_theme_content);
                    holder.tvItem = convertView.findViewById(R.id.tv_title);
                    holder.tvContent = convertView.findViewById(R.id.tv_content);
                    holder.mSkip = convertView.findViewById(R.id.iv_skip);
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row taps go by c_type. For example, c_type "3" with c_edit true opens SelectCityAc
            // with type "3" and selectCityType 1. With c_edit false nothing happens, because the
            // outer test has already matched and no later branch runs.
            holder.mLLitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(creditlist.get(position).c_type.equals("10")||creditlist.get(position).c_type.equals("3")){
                        if(creditlist.get(position).c_edit){
                            Intent intent = new Intent(CreditManager.this,SelectCityAc.class);
                            intent.putExtra("type",creditlist.get(position).c_type);
                            intent.putExtra("selectCityType",1);
                            startActivity(intent);
                        }
                    }

                    //c_option 控制选择信息
                    else if(creditlist.get(position).c_option.size()>0){
                        type = creditlist.get(position).c_type;
                        // Passing this row's tvContent lets the wheel callback write the chosen
                        // label into the tapped row.
                        mWheelCredit.WheelData(null,holder.tvContent,creditlist.get(position).getC_option(),null);
                       // When apply_status is "1" the second test is always true, so the picker is
                       // skipped only for status "1"; any other status shows it.
                       if(("1").equals(managerResponse.apply_status)&&!("4").equals(managerResponse.apply_status)){

                       }else{
                           mWheelCredit.show();
                       }
                    }else if(creditlist.get(position).c_type.equals("11")
                            || creditlist.get(position).c_type.equals("13")
                            || creditlist.get(position).c_type.equals("14")
                            || creditlist.get(position).c_type.equals("5")
                            ||creditlist.get(position).c_type.equals("6") ){
                        // Text-type rows open FillData with the current status and the field's
                        // name, value, default and type; that screen does the editing.
                        Intent intent = new Intent(CreditManager.this, FillData.class);
                        String apply_status = managerResponse.apply_status;
                        String c_value = creditlist.get(position).c_value;
                        String c_name = creditlist.get(position).c_name;
                        String c_default = creditlist.get(position).c_default;
                        String c_type = creditlist.get(position).c_type;
                        intent.putExtra("apply_status", apply_status);
                        intent.putExtra("c_value", c_value);
                        intent.putExtra("c_name", c_name);
                        intent.putExtra("c_default", c_default);
                        intent.putExtra("c_type", c_type);
                        startActivity(intent);
                    }else if(creditlist.get(position).c_type.equals("12")
                            || creditlist.get(position).c_type.equals("7")
                            || creditlist.get(position).c_type.equals("9")){
                        // Image types "12", "7" and "9" open CreditImageAc and mark the source as
                        // the loan-manager flow; type "8" below opens ManagerImageAc without that
                        // source marker.
                        Intent intent = new Intent(CreditManager.this, CreditImageAc.class);
                        intent.putExtra("theme",creditlist.get(position).c_name);
                        intent.putExtra("type",creditlist.get(position).c_type);
                        intent.putExtra("userId",Utility.getAccount(ac).getUserId());
                        intent.putExtra("c_edit",creditlist.get(position).c_edit);
                        intent.putExtra(CreditImageConfigSourceEnum.KEY,CreditImageConfigSourceEnum.LOAN_MANAGER.signal);
                        startActivity(intent);
                    }else if(creditlist.get(position).c_type.equals("8")){
                        Intent intent = new Intent(CreditManager.this, ManagerImageAc.class);
                        intent.putExtra("theme",creditlist.get(position).c_name);
                        intent.putExtra("type",creditlist.get(position).c_type);
                        intent.putExtra("userId",Utility.getAccount(ac).getUserId());
                        intent.putExtra("c_edit",creditlist.get(position).c_edit);
                        startActivity(intent);
                    }
                }
            });
            //选择选项后提交
            mWheelCredit.setOnCarClickListener(new WheelWriteInforDialog.OnCityCarClickListener() {
                @Override
                public void onCityCarBtnClick(String cycleOption, String value, TextView mContent, int currentItem) {
                  // The label is shown at once in the dark color, while the chosen value is sent
                  // to the server together with the field type.
                  mContent.setText(cycleOption);
                    mContent.setTextColor(CreditManager.this.getResources().getColor(R.color.text_dark1c));
                    String mSltValue = value;
                    ac.sendCreditManagersRequest(CreditManager.this, getNetworkHelper(), type, mSltValue,url);
                }
            });
            // Recomputed on every row render from response-level state. For status "0" the button
            // says submit and stays grey, and it only gets purple and a click handler once
            // completed is true.
            if(managerResponse.apply_status.equals("0")){
                mTvcommit.setText("提交");
                mTvcommit.setBackgroundResource(R.color.text_grey);
                if(managerResponse.completed){
                    mTvcommit.setBackgroundResource(R.color.puple);
                    mTvcommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SweetAlertDialog mDialog = new SweetAlertDialog(CreditManager.this, SweetAlertDialog.WARNING_TYPE);
                            mDialog.setTitleText("提交真实完善的认证信息,可更快通过认证。是否确认提交信息？")
                                    .setCancelText("取消")
                                    .setConfirmText("确认")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            // completed is checked again at confirm time. The
                                            // submit request is sent and SubmitCreditManager is
                                            // opened without waiting for a reply, and then this
                                            // screen finishes. Status "0" passes value both to the
                                            // request and to the next screen.
                                            if(managerResponse.completed){
                                                    ac.getManagerSubmitRequest(CreditManager.this,getNetworkHelper(),value);
                                                Intent intent = new Intent(CreditManager.this, SubmitCreditManager.class);
                                                intent.putExtra("status","0");
                                                intent.putExtra("value",value);
                                                startActivity(intent);
                                                CreditManager.this.finish();
                                            }else{
                                                Toast.makeText(CreditManager.this, "您的申请资料没有完善,请重新填写", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    })
                                    .show();
                        }
                    });
                }

            }else if(managerResponse.apply_status.equals("1")){
                // Statuses "1" and "4" hide the button; no other branch makes it visible again.
                mTvcommit.setVisibility(View.GONE);
            }else if(managerResponse.apply_status.equals("2")){
                // Status "2" offers re-certification; the submit request sends an empty mode, and
                // the next screen gets status "2" and no value.
                mTvcommit.setText("重新认证");
                mTvcommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SweetAlertDialog mDialog = new SweetAlertDialog(CreditManager.this, SweetAlertDialog.WARNING_TYPE);
                        mDialog.setTitleText("提交真实完善的认证信息,可更快通过认证。是否确认提交信息？")
                                .setCancelText("取消")
                                .setConfirmText("确认")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        if(managerResponse.completed){
                                            ac.getManagerSubmitRequest(CreditManager.this,getNetworkHelper(),"");
                                            Intent intent = new Intent(CreditManager.this, SubmitCreditManager.class);
                                            intent.putExtra("status","2");
                                            startActivity(intent);
                                            CreditManager.this.finish();
                                        }else{
                                            Toast.makeText(CreditManager.this, "您的申请资料没有完善,请重新填写", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })
                                .show();
                    }
                });
            }else if(managerResponse.apply_status.equals("3")){
                mTvcommit.setText("重新认证");
                mTvcommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SweetAlertDialog mDialog = new SweetAlertDialog(CreditManager.this, SweetAlertDialog.WARNING_TYPE);
                        // Status "3" uses a warning that the resubmitted data replaces the current
                        // data once it passes review; otherwise it works like status "2".
                        mDialog.setTitleText("重新提交的认证信息通过审核后,将替换现有信息,是否确认提交信息")
                                .setCancelText("取消")
                                .setConfirmText("确认")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        if(managerResponse.completed){
                                            ac.getManagerSubmitRequest(CreditManager.this,getNetworkHelper(),"");
                                            Intent intent = new Intent(CreditManager.this, SubmitCreditManager.class);
                                            intent.putExtra("status","3");
                                            startActivity(intent);
                                            CreditManager.this.finish();
                                        }else{
                                            Toast.makeText(CreditManager.this, "您的申请资料没有完善,请重新填写", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }
                });
            }else if(managerResponse.apply_status.equals("4")){
                mTvcommit.setVisibility(View.GONE);
            }
            // c_index "1" marks a group's first row, which shows the group header with c_title.
            // Both branches are needed because a recycled view may still have the header showing.
            if (creditlist.get(position).c_index.equals("1")) {
                holder.mLLtheme.setVisibility(View.VISIBLE);
                holder.tvThemeContent.setText(creditlist.get(position).c_title);
            } else {
                holder.mLLtheme.setVisibility(View.GONE);
            }
            // The arrow shows only on editable rows; INVISIBLE rather than GONE keeps its space,
            // so text lines up on every row.
            if(creditlist.get(position).c_edit){
                holder.mSkip.setVisibility(View.VISIBLE);
            }else{
                holder.mSkip.setVisibility(View.INVISIBLE);
            }
            holder.tvItem.setText(creditlist.get(position).c_name);
            holder.tvContent.setText(creditlist.get(position).c_show);
            // c_added picks the content color: dark for values already filled in, grey otherwise,
            // such as a placeholder in c_show.
            if(creditlist.get(position).c_added){
                holder.tvContent.setTextColor(CreditManager.this.getResources().getColor(R.color.text_dark1c));
            }else{
                holder.tvContent.setTextColor(getResources().getColor(R.color.text_grey));
            }
            return convertView;
        }
    }

    @Override
    public void onDataChanged(ResponseBean result, String urls) {
        // Only the apply-data response is handled here; any other URL reaching this callback is
        // ignored.
        if (urls.equals("loanManager/get_apply_data.json?ver=2.5.3")) {
            try {
                // Cleared before parsing, so a refetch on resume replaces the rows instead of
                // appending a second copy.
                creditresponse.clear();
                creditlist.clear();
                creditrequest.clear();
                JSONObject jb = new JSONObject(result.getData());
                String detail = jb.getString("detail");
                // The form sits under "detail" in the data JSON and is bound with fastjson. For
                // example, two groups of 3 and 2 rows give creditlist positions 0–2 for the first
                // group and 3–4 for the second.
                managerResponse = JSON.parseObject(detail, ManagerResponse.class);
                for (ManagerResponse.ManagerRquest creditre : managerResponse.list) {
                    creditrequest.add(creditre);
                }
                if (creditrequest.size() > 0) {
                    for (int i = 0; i < creditrequest.size(); i++) {
                        creditlist.addAll(creditrequest.get(i).c_list);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Closes the screen when the click event comes from the submit button view.
        if (v == mTvcommit) {
            CreditManager.this.finish();
        }
    }
}
