/*
 * Fills a three-slot module view from the first three entries of a Module's data list and routes
 * taps on each slot. initView collects the per-slot views into arrays indexed 0 to 2, in the same
 * order as the id tables. requestData binds the icon, title and subtitle, tags each slot container
 * with its index and registers this object as its click listener. onClick reads that tag back to
 * find the entry, and the red-point badge is read from per-user shared preferences on bind and
 * again on resume.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

/**
 * Module列表 三条的
 */
public class ModuleListThree extends BaseModule {

    /**
     * The five id tables are parallel: index i of each names the views of slot i, and
     * IMG_ID.length (3) is the slot count used by every loop and by the list-size check.
     */
    private static final int[] IMG_ID = new int[]{R.id.image_0, R.id.image_1, R.id.image_2};
    private static final int[] IMG_RED_POINT = new int[]{R.id.image_red_point_0, R.id.image_red_point_1, R.id.image_red_point_2};
    private static final int[] TITLE_ID = new int[]{R.id.txt_title_0, R.id.txt_title_1, R.id.txt_title_2};
    private static final int[] SUBTITLE_ID = new int[]{R.id.txt_subtitle_0, R.id.txt_subtitle_1, R.id.txt_subtitle_2};
    private static final int[] LL_ID = new int[]{R.id.ll_0, R.id.ll_1, R.id.ll_2};

    /**
     * Filled by initView in the same order as the id tables, so image[i], imageRedPoint[i],
     * txtTitle[i] and txtSubtitle[i] all belong to slot i.
     */
    private ImageView[] image;
    private ImageView[] imageRedPoint;
    private TextView[] txtTitle;
    private TextView[] txtSubtitle;
    private Module module;

    public ModuleListThree(Context context, Module module, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        // The module is stored before requestData runs, since requestData reads it to bind the
        // slots.
        this.module = module;
        requestData();
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_list_three;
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
        // Binding only happens when the list has at least as many entries as slots; with two
        // entries nothing is bound, no click listeners are set and the views keep their layout
        // defaults. Entries past the third are ignored.
        if (module != null && module.moduleDataList != null && module.moduleDataList.size() >= IMG_ID.length) {

            for (int i = 0; i < IMG_ID.length; i++) {
                ModuleData moduleData = module.moduleDataList.get(i);
                Glide.with(context).load(moduleData.itemIcon).into(image[i]);
                txtTitle[i].setText(moduleData.itemTitle);
                txtSubtitle[i].setText(moduleData.itemSubTitle);

                // The slot index stored as tag is what onClick casts back to int to look up the
                // same entry.
                moduleView.findViewById(LL_ID[i]).setTag(i);
                moduleView.findViewById(LL_ID[i]).setOnClickListener(this);

                // The badge shows only for a logged-in user, an entry whose itemKey equals "wdsq",
                // and a stored new-item flag for that user id; every other case hides it
                // explicitly.
                Account account = Utility.getAccount(context);
                if (account != null && "wdsq".equals(moduleData.itemKey) && SharedPreferencesUtils.hasNewMyApply(context, account.getUserId())) {
                    imageRedPoint[i].setVisibility(View.VISIBLE);
                } else {
                    imageRedPoint[i].setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
            // Listeners are only registered in requestData, which tags each container with an
            // Integer index, so the cast and the list lookup rely on the list still holding that
            // index.
            int position = (int) v.getTag();
            ModuleData moduleData = module.moduleDataList.get(position);

            // itemLoginLimit 1 sends a logged-out user to the dialog login screen and 2 to the
            // full login screen, returning before tracking or routing; any other value, or a
            // logged-in user, falls through.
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

            // Tapping the badged entry hides the badge at once and stores the flag as false for
            // this user, so the next bind or onResume keeps it hidden.
            Account account = Utility.getAccount(context);
            if (account != null && "wdsq".equals(moduleData.itemKey)) { // 去掉申请记录的红点，并存储为已读状态
                imageRedPoint[position].setVisibility(View.GONE);
                SharedPreferencesUtils.saveHasNewMyApply(context, account.getUserId(), false);
            }

            // Tracking and navigation only run once the login gate has passed; RouterActivity
            // receives the entry's link under its TARGET key.
            onClickBuriedPoint(moduleData.itemKey);
            Intent intent = new Intent(context, RouterActivity.class);
            intent.putExtra(RouterActivity.TARGET, moduleData.itemlLinkUrl);
            context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Re-evaluates only the badges, with the same conditions as requestData, so a flag changed
        // while this screen was paused shows up without rebinding icons and text.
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
