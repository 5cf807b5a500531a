/*
 * Shows a grid of loan-amount ranges from a Module's data list, with the module name as a hint
 * above it, and routes a tapped range to its link. initView finds the grid and hint text and
 * attaches the item click listener, then requestData fills the hint and sets the adapter. A tap
 * passes a login gate, sends a tracking event that labels the range, then opens RouterActivity
 * with the entry's link.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.http.response.model.ModuleData;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.ui.adapters.common.ModuleLoanAmountFilterAdapter;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class ModuleLoanAmountFilter extends BaseModule {
    private GridView mGvLoanAmountFilter;
    private LinearLayout mLlFilterHint;
    private TextView mTvFilterHint;

    private ModuleLoanAmountFilterAdapter adapter;
    private Module module;

    public ModuleLoanAmountFilter(Context context, Module module, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.module = module;
        requestData();
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_loan_amount_filter;
    }

    @Override
    protected void initView(View moduleView) {
        mGvLoanAmountFilter = (GridView) findViewById(R.id.gv_loan_amount_filter);
        // A transparent selector removes the grid's default press highlight.
        mGvLoanAmountFilter.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mTvFilterHint = (TextView) findViewById(R.id.tv_filter_hint);
        setOnClickListner();
    }

    private void setOnClickListner() {
        mGvLoanAmountFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter is built from this same list, so the grid position picks the
                // matching entry.
                if (module != null && module.moduleDataList != null && module.moduleDataList.size() > 0) {
                    Account account = Utility.getAccount(context);

                    ModuleData data = module.moduleDataList.get(position);
                    // itemLoginLimit 1 opens the dialog login and 2 the full login page when no
                    // account exists; both return before tracking and navigation.
                    if (1 == data.itemLoginLimit) {
                        if (account == null) {
                            Intent intent = new Intent(context, DialogLoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                    } else if (2 == data.itemLoginLimit) {
                        if (account == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                    }

                    // Builds a label from the range bounds: min 1000 with max 5000 gives
                    // "1000-5000元", min 1000 alone gives "1000以上", max 5000 alone gives "5000以下",
                    // and neither leaves it empty.
                    String clickContent = "";
                    Map<String, Object> map = new HashMap<>();
                    if (!TextUtils.isEmpty(data.amountMin)) {
                        if (TextUtils.isEmpty(data.amountMax)){
                            clickContent = data.amountMin + "以上";
                        }else {
                            clickContent = data.amountMin + "-" + data.amountMax + "元";
                        }
                    } else if (!TextUtils.isEmpty(data.amountMax)) {
                        clickContent = data.amountMax + "以下";
                    }
                    map.put("click", clickContent);
                    // Records whether an account existed at tap time, using the account read
                    // before the gate.
                    map.put("is_login", account != null);
                    DataPointUtils.addSensorsData("iou_index", map);

                    onClickBuriedPoint(data.itemKey);
                    Intent intent = new Intent(context, RouterActivity.class);
                    intent.putExtra(RouterActivity.TARGET, data.itemlLinkUrl);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String tag) {

    }

    @Override
    public void requestData() {
        installLoanAmountFilters();
    }

    /**
     * The hint row is hidden when there is no module or its name is empty; otherwise the name
     * becomes the hint text. The hint container is only looked up in the hide branch.
     */
    public void installLoanAmountFilters() {
        if (module == null || TextUtils.isEmpty(module.moduleName)) {
            mLlFilterHint = (LinearLayout) moduleView.findViewById(R.id.ll_amount_filter_hint);
            mLlFilterHint.setVisibility(View.GONE);
        } else {
            mTvFilterHint.setText(module.moduleName);
        }

        if (module != null && module.moduleDataList != null && module.moduleDataList.size() > 0) {
            // The adapter is created once from the module's list and reused, so later calls only
            // notify it. An empty or missing list leaves the grid without an adapter.
            if (adapter == null) {
                adapter = new ModuleLoanAmountFilterAdapter(context, module.moduleDataList);
                mGvLoanAmountFilter.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Taps are handled by the grid's item listener set in setOnClickListner, so nothing is done
     * here.
     */
    @Override
    public void onClick(View view) {

    }

}
