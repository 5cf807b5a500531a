/*
 * Fills a four-entry home-page menu from the first four items of a Module, each with an icon, a
 * title and a red dot, and routes taps to the item's link. requestData, called from the
 * constructor after module is stored, loads the icons and titles, tags each cell with its index
 * and sets the red dots. It does nothing unless the module has at least four items. A dot appears
 * only for the item keyed wdsq, when a user is logged in and a stored flag for that user is set.
 * onClick clears that flag, and onResume recomputes the dots.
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
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页四个入口的列表模块
 */
public class ModuleListFour extends BaseModule {

    /**
     * The four id arrays are parallel: index i of each names the icon, red dot, title and
     * clickable cell of the i-th item.
     */
    private static final int[] IMG_ID = new int[]{R.id.image_0, R.id.image_1, R.id.image_2, R.id.image_3};
    private static final int[] IMG_RED_POINT = new int[]{R.id.image_red_point_0, R.id.image_red_point_1, R.id.image_red_point_2, R.id.image_red_point_3};
    private static final int[] TITLE_ID = new int[]{R.id.txt_title_0, R.id.txt_title_1, R.id.txt_title_2, R.id.txt_title_3};
    private static final int[] LL_ID = new int[]{R.id.ll_0, R.id.ll_1, R.id.ll_2, R.id.ll_3};
    private ImageView[] image;
    private ImageView[] imageRedPoint;
    private TextView[] txtTitle;

    private Module module;

    public ModuleListFour(Context context, Module module, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        this.module = module;
        requestData();
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_list_four;
    }

    @Override
    protected void initView(View moduleView) {
        // The view arrays take their size from the id arrays, giving four slots that match the
        // first four module items.
        image = new ImageView[IMG_ID.length];
        imageRedPoint = new ImageView[IMG_RED_POINT.length];
        txtTitle = new TextView[TITLE_ID.length];
        for (int i = 0; i < IMG_ID.length; i++) {
            image[i] = (ImageView) moduleView.findViewById(IMG_ID[i]);
            imageRedPoint[i] = (ImageView) moduleView.findViewById(IMG_RED_POINT[i]);
            txtTitle[i] = (TextView) moduleView.findViewById(TITLE_ID[i]);
        }
    }

    @Override
    public void onDataChanged(ResponseBean match, String from) {

    }

    @Override
    public void requestData() {
        // With fewer than four items the cells stay empty and get no click listeners, so onClick
        // never runs for them.
        if (module == null || module.moduleDataList == null || module.moduleDataList.size() < IMG_ID.length) {
            return;
        }

        for (int i = 0; i < IMG_ID.length; i++) {
            ModuleData moduleData = module.moduleDataList.get(i);
            Glide.with(context).load(moduleData.itemIcon).into(image[i]);
            txtTitle[i].setText(moduleData.itemTitle);
            // The tag holds the item index that onClick reads back.
            moduleView.findViewById(LL_ID[i]).setTag(i);
            moduleView.findViewById(LL_ID[i]).setOnClickListener(this);

            // The account is looked up on each pass; with no user logged in, every dot is hidden.
            Account account = Utility.getAccount(context);
            if (account != null && "wdsq".equals(moduleData.itemKey)) {
                if (SharedPreferencesUtils.hasNewMyApply(context, account.getUserId())) {
                    imageRedPoint[i].setVisibility(View.VISIBLE);
                } else {
                    imageRedPoint[i].setVisibility(View.GONE);
                }
            } else {
                imageRedPoint[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Index set as the tag in requestData.
        int index = (int) v.getTag();
        ModuleData moduleData = module.moduleDataList.get(index);

        Account account = Utility.getAccount(context);
        Map<String, Object> param = new HashMap<>();
        param.put("click", moduleData.itemTitle);
        // The tap is recorded before any login redirect, so taps by logged-out users are counted
        // too, with is_login false.
        param.put("is_login", account != null);
        DataPointUtils.addSensorsData("iou_index", param);

        // itemLoginLimit 1 sends a logged-out user to the login dialog and 2 to the full login
        // screen, and neither opens the link. Any other value, or a logged-in user, goes straight
        // to the link.
        if (moduleData.itemLoginLimit == 1 && (Utility.getAccount(context) == null)) {
            context.startActivity(new Intent(context, DialogLoginActivity.class));
        } else if (moduleData.itemLoginLimit == 2 && (Utility.getAccount(context) == null)) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // Opening the wdsq item clears both its dot and this user's stored flag, so onResume
            // keeps the dot hidden.
            if (account != null && "wdsq".equals(moduleData.itemKey)) {
                imageRedPoint[index].setVisibility(View.GONE);
                SharedPreferencesUtils.saveHasNewMyApply(context, account.getUserId(), false);
            }

            onClickBuriedPoint(moduleData.itemKey);
            Intent intent = new Intent(context, RouterActivity.class);
            intent.putExtra(RouterActivity.TARGET, moduleData.itemlLinkUrl);
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as requestData; the loop below repeats its red-dot logic so a flag changed
        // elsewhere is shown when the screen resumes.
        if (module == null || module.moduleDataList == null || module.moduleDataList.size() < IMG_ID.length) {
            return;
        }

        for (int i = 0; i < IMG_ID.length; i++) {
            ModuleData moduleData = module.moduleDataList.get(i);
            Account account = Utility.getAccount(context);
            if (account != null && "wdsq".equals(moduleData.itemKey)) {
                if (SharedPreferencesUtils.hasNewMyApply(context, account.getUserId())) {
                    imageRedPoint[i].setVisibility(View.VISIBLE);
                } else {
                    imageRedPoint[i].setVisibility(View.GONE);
                }
            } else {
                imageRedPoint[i].setVisibility(View.GONE);
            }
        }
    }
}
