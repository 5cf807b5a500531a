/*
 * Builds a three-cell home-page grid whose cells open web pages for sign-in, a game center and
 * calculation tools, with a small red badge on the sign-in cell. initView attaches the badge to
 * the sign text and shows or hides it from a stored preference check. requestData, called from the
 * constructor, wires click handling on the three cells, so moduleView must already exist by then.
 * onClick routes each cell: the first two go through a login dialog when there is no account,
 * carrying the target page and a tracking key, while the third opens its page directly.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 首页三宫格模块：签到、游戏中心、计算工具
 */
public class ModuleGridThree extends BaseModule {
    /**
     * 签到徽标
     **/
    private TextView txtSignPoint;
    /**
     * Badge drawn on txtSignPoint; it stays null until initView runs, which is why showSignRed and
     * hidenSignRed check it first.
     */
    private BadgeView signBadgeView;

    /**
     * Clickable cell ids in grid order; onClick switches on these same ids, so the two must stay
     * in step.
     */
    private static final int[] LL_ID = new int[]{R.id.ll_0, R.id.rl_1, R.id.rl_2};

    public ModuleGridThree(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        requestData();
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_grid_three;
    }

    @Override
    protected void initView(View moduleView) {
        //签到小红点
        txtSignPoint = (TextView) moduleView.findViewById(R.id.tv_sign);
        signBadgeView = new BadgeView(context, txtSignPoint);

        // The badge's starting state comes only from the stored check; after this it is only ever
        // hidden, on tap.
        if (SharedPreferencesUtils.checkSignRedShow(context)) {
            showSignRed();
        } else {
            hidenSignRed();
        }
    }

    @Override
    public void onDataChanged(ResponseBean match, String from) {

    }

    @Override
    public void requestData() {
        // Registers this module as the listener for each cell; it reads moduleView, so the layout
        // must be inflated before this runs.
        for (int i = 0; i < LL_ID.length; i++) {
            moduleView.findViewById(LL_ID[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_0:

                // The dot is hidden on tap whether or not the user is logged in, but the viewing
                // time is stored only on the logged-in path below.
                hidenSignRed();

                // With no account, the login dialog gets the sign page as its target plus a
                // tracking key built as tab_module_qd, e.g. tab "home" and module "grid" give
                // "home_grid_qd".
                if (Utility.getAccount(context) == null) {
                    Intent intent = new Intent(context, DialogLoginActivity.class);
                    intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.URL.source);
                    intent.putExtra(QuickLoginSourceEnum.KEY_TARGET_URL, URLs.getIpHost() + "h5/iou/discover/sign.html");
                    intent.putExtra("buriedPointAfterSucc", tabTrackValue + "_" + moduleTrackValue + "_qd");

                    context.startActivity(intent);
                } else {
                    onClickBuriedPoint("qd");
                    Intent intent = new Intent(context, WebActivity.class);
                    String urlString = URLs.getIpHost() + "h5/iou/discover/sign.html";
                    intent.putExtra("url", urlString);
                    context.startActivity(intent);
                    SharedPreferencesUtils.saveSignLatestScanMills(context);//保存最近查看签到红点的时间
                }

                break;

            case R.id.rl_1:
                // Same login gate as the sign cell, but with tracking suffix _yx and no red dot to
                // clear.
                if (Utility.getAccount(context) == null) {
                    Intent intent = new Intent(context, DialogLoginActivity.class);
                    intent.putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.URL.source);
                    intent.putExtra(QuickLoginSourceEnum.KEY_TARGET_URL, URLs.getIpHost() + "h5/iou/discover/gameCenter.html");
                    intent.putExtra("buriedPointAfterSucc", tabTrackValue + "_" + moduleTrackValue + "_yx");

                    context.startActivity(intent);
                } else {
                    onClickBuriedPoint("yx");
                    Intent intent = new Intent(context, WebActivity.class);
                    String urlString = URLs.getIpHost() + "h5/iou/discover/gameCenter.html"; //游戏中心
                    intent.putExtra("url", urlString);
                    context.startActivity(intent);
                }

                break;

            // The calculation-tools cell has no login check and always opens its page.
            case R.id.rl_2:
                onClickBuriedPoint("js");
                Intent intent = new Intent(context, WebActivity.class);
                String urlString = URLs.getIpHost() + "h5/iou/discover/calcTools.html";
                intent.putExtra("url", urlString);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }


    private void showSignRed() {

        if (signBadgeView != null) {
            // Sizes the badge as an 8 dp square converted to pixels and pins it, with no margin,
            // to the top right of the sign text.
            signBadgeView.setBadgeMargin(0, 0);
            signBadgeView.setWidth(DensityUtils.dip2px(context, 8f));
            signBadgeView.setHeight(DensityUtils.dip2px(context, 8f));
            signBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            signBadgeView.show();
            signBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until initView has created the badge.
     */
    public void hidenSignRed() {
        if (signBadgeView != null) {
            signBadgeView.setVisibility(View.GONE);
        }
    }
}
