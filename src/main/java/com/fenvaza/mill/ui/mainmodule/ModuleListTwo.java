/*
 * Fills a two-slot module view from the first two entries of a Module's data list, sizes each slot
 * by a NORMAL or SMALL variant, and routes taps. initView fills per-slot view arrays from the
 * parallel id tables. requestData binds icon, title, subtitle and badge, tags each slot container
 * with its index, registers this object as click listener, then resizes both slots. onClick reads
 * the tag back to pick the entry, gates it on login and opens RouterActivity, while onResume
 * refreshes only the badges from per-user shared preferences.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.Module;
import com.fenvaza.mill.http.response.model.ModuleData;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

/**
 * 模块 两条的
 */
public class ModuleListTwo extends BaseModule {

    /**
     * Parallel id tables: index i of each belongs to slot i, and IMG_ID.length (2) is the slot
     * count for every loop and for the list-size check.
     */
    private static final int[] IMG_ID = new int[]{R.id.image_0, R.id.image_1};
    private static final int[] IMG_RED_POINT = new int[]{R.id.image_red_point_0, R.id.image_red_point_1};
    private static final int[] TITLE_ID = new int[]{R.id.txt_title_0, R.id.txt_title_1};
    private static final int[] SUBTITLE_ID = new int[]{R.id.txt_subtitle_0, R.id.txt_subtitle_1};
    private static final int[] LL_ID = new int[]{R.id.ll_0, R.id.ll_1};

    private ImageView[] image;
    private ImageView[] imageRedPoint;
    private TextView[] txtTitle;
    private TextView[] txtSubtitle;
    private Module module;
    /**
     * Chooses the row and icon sizes applied in setZoneHeight; a null value matches neither branch
     * there and leaves the sizes unchanged.
     */
    private ListTwoType listTwoType;

    public ModuleListTwo(Context context, ListTwoType listTwoType, Module module, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.listTwoType = listTwoType;
        this.module = module;
        // Called after both fields are set because binding reads module and resizing reads
        // listTwoType.
        requestData();
    }

    /**
     * Size variants for the two slots: NORMAL gives taller rows and larger icons than SMALL.
     */
    public enum ListTwoType {
        NORMAL,
        SMALL
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_list_two;
    }

    @Override
    protected void initView(View moduleView) {
        image = new ImageView[IMG_ID.length];
        imageRedPoint = new ImageView[IMG_RED_POINT.length];
        txtTitle = new TextView[TITLE_ID.length];
        txtSubtitle = new TextView[SUBTITLE_ID.length];
        for (int i = 0; i < IMG_ID.length; i++) {
            image[i] = moduleView.findViewById(IMG_ID[i]);
            imageRedPoint[i] = moduleView.findViewById(IMG_RED_POINT[i]);
            txtTitle[i] = moduleView.findViewById(TITLE_ID[i]);
            txtSubtitle[i] = moduleView.findViewById(SUBTITLE_ID[i]);
        }
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String tag) {

    }

    @Override
    public void requestData() {
        // Binding requires at least two entries; with fewer, no text, icons or click listeners are
        // set, though the slots are still resized below. Entries past the second are ignored.
        if (module != null && module.moduleDataList != null && module.moduleDataList.size() >= IMG_ID.length) {

            for (int i = 0; i < IMG_ID.length; i++) {
                ModuleData moduleData = module.moduleDataList.get(i);
                Glide.with(context).load(moduleData.itemIcon).into(image[i]);
                txtTitle[i].setText(moduleData.itemTitle);
                txtSubtitle[i].setText(moduleData.itemSubTitle);
                // The index tag is read back in onClick to fetch the matching entry.
                moduleView.findViewById(LL_ID[i]).setTag(i);
                moduleView.findViewById(LL_ID[i]).setOnClickListener(this);

                Account account = Utility.getAccount(context);
                // The badge shows only for a logged-in user whose entry has itemKey "wdsq" and
                // whose stored new-item flag is set; otherwise it is hidden explicitly.
                if (account != null && "wdsq".equals(moduleData.itemKey) && SharedPreferencesUtils.hasNewMyApply(context, account.getUserId())) {
                    imageRedPoint[i].setVisibility(View.VISIBLE);
                } else {
                    imageRedPoint[i].setVisibility(View.GONE);
                }
            }
        }

        // Runs outside the size check, so slot sizes follow listTwoType even when there is no data
        // to bind.
        for (int i = 0; i < IMG_ID.length; i++) {
            setZoneHeight(i);
        }
    }

    /**
     * Converts fixed dp sizes to pixels and writes them into the existing layout params of the
     * slot container and its icon. For NORMAL the row becomes 75dp high and the icon 45 by 45dp;
     * for SMALL, 55dp and 30 by 30dp.
     */
    private void setZoneHeight(int position) {

        ViewGroup.LayoutParams layoutParams = moduleView.findViewById(LL_ID[position]).getLayoutParams();
        if (ListTwoType.NORMAL == listTwoType) {
            layoutParams.height = DensityUtils.dip2px(context, 75);
        } else if (ListTwoType.SMALL == listTwoType) {
            layoutParams.height = DensityUtils.dip2px(context, 55);
        }
        // Setting the mutated params back is what makes the view apply the new size.
        moduleView.findViewById(LL_ID[position]).setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParamsImg = moduleView.findViewById(IMG_ID[position]).getLayoutParams();
        if (ListTwoType.NORMAL == listTwoType) {
            layoutParamsImg.width = DensityUtils.dip2px(context, 45);
            layoutParamsImg.height = DensityUtils.dip2px(context, 45);
        } else if (ListTwoType.SMALL == listTwoType) {
            layoutParamsImg.width = DensityUtils.dip2px(context, 30);
            layoutParamsImg.height = DensityUtils.dip2px(context, 30);
        }
        moduleView.findViewById(IMG_ID[position]).setLayoutParams(layoutParamsImg);
    }

    @Override
    public void onClick(View v) {
            // Listeners are only registered in requestData, which tags each container with an
            // Integer index, so every clicked view carries one.
            int position = (int) v.getTag();
            ModuleData moduleData = module.moduleDataList.get(position);

            // itemLoginLimit 1 opens the dialog login and 2 the full login page when no account
            // exists, returning before tracking or navigation; other values skip the gate.
            if (moduleData.itemLoginLimit == 1) { // 跳转到弹框登陆
                if (Utility.getAccount(context) == null) {
                    Intent intentDailog = new Intent(context, DialogLoginActivity.class);
                    context.startActivity(intentDailog);
                    return;
                }
            } else if (moduleData.itemLoginLimit == 2) { // 跳转到登陆页
                if (Utility.getAccount(context) == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
            }

            Account account = Utility.getAccount(context);
            // Hides the badge at once and stores the flag as false for this user id, so later
            // binds and resumes keep it hidden.
            if (account != null && "wdsq".equals(moduleData.itemKey)) { // 去掉申请记录的红点，并存储为已读状态
                imageRedPoint[position].setVisibility(View.GONE);
                SharedPreferencesUtils.saveHasNewMyApply(context, account.getUserId(), false);
            }
            // Tracking is recorded only after the login gate passes, just before RouterActivity
            // opens the entry's link.
            onClickBuriedPoint(moduleData.itemKey);

            Intent intent = new Intent(context, RouterActivity.class);
            intent.putExtra(RouterActivity.TARGET, moduleData.itemlLinkUrl);
            context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Refreshes only the badges, with the same conditions as requestData, so a flag set while
        // paused appears on return.
        super.onResume();

        if (module != null && module.moduleDataList != null && module.moduleDataList.size() >= IMG_ID.length) {

            for (int i = 0; i < IMG_ID.length; i++) {
                ModuleData moduleData = module.moduleDataList.get(i);
                Account account = Utility.getAccount(context);
                if (account != null && "wdsq".equals(moduleData.itemKey) && SharedPreferencesUtils.hasNewMyApply(context, account.getUserId())) {
                    imageRedPoint[i].setVisibility(View.VISIBLE);
                } else {
                    imageRedPoint[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
