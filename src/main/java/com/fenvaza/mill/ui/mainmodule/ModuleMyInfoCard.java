/*
 * Shows a header card on the "我的" page: the logged-in user's nickname, avatar and full phone
 * number, or an unlogged-in panel. The card is stretched to the screen width with a fixed aspect
 * ratio. Tapping the card opens the profile screen for a result if there is an account, and login
 * otherwise. The display is refreshed from `onResume`, which the constructor also calls. That call
 * uses the views found in `initView`, so those views must exist by then.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.MyProfile_1_0_0_Activity;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class ModuleMyInfoCard extends BaseModule {

    private LinearLayout mAvatarView;
    private ImageView mAvatar, mPhoneHint;
    private LinearLayout mLoginUserInfo, mUnLogin;
    private TextView mName, mPhoneNum;

    public ModuleMyInfoCard(Context context, String tabTrackValue, String moduleTrackValue) {
        super(context, tabTrackValue, moduleTrackValue);
        requestData();
        // Fills the card once at creation; later calls to `onResume` refresh it, for example after
        // a login.
        onResume();
    }

    @Override
    protected int getModuleLayoutId() {
        return R.layout.view_module_my_info_card;
    }

    @Override
    protected void initView(View rootView) {
        //头像
        mAvatarView = (LinearLayout) findViewById(R.id.ll_profile);
        // The module itself is the click listener, and taps arrive at `onClick`.
        mAvatarView.setOnClickListener(this);
        // This call has to come after `mAvatarView` is found, since it resizes that view.
        calcCardSize();
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);

        mLoginUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        mUnLogin = (LinearLayout) findViewById(R.id.ll_unlogin);
        mName = (TextView) findViewById(R.id.tv_name);
        mPhoneHint = (ImageView) findViewById(R.id.iv_phone_hint);
        mPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
    }

    private void calcCardSize() {
        int screenWidth = DensityUtils.getScreenWidth(context);
        // On a 1080-pixel-wide screen this gives 1080 / 3.125 = 345.6, which truncates to 345.
        int viewHeight = (int) (screenWidth / 3.125); //得到高度是宽度的1/3.125


        // This relies on the inflated view already having layout params from its parent.
        ViewGroup.LayoutParams params = mAvatarView.getLayoutParams();
        params.width = screenWidth;
        params.height = viewHeight;
        mAvatarView.setLayoutParams(params);
    }

    @Override
    public void onDataChanged(ResponseBean response, String url) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onClick(View v) {
        // Only the card area is handled; no other view is registered here.
        if (v == mAvatarView) {
            Map<String, Object> map = new HashMap<>();
            map.put("click", "头像");
            map.put("is_login", Utility.getAccount(context) != null);
            DataPointUtils.addSensorsData("iou_mine", map);

            if (Utility.getAccount(context) != null) {
                // This needs `context` to be an Activity; the result with request code 1 goes to
                // that Activity's `onActivityResult`.
                Intent intent = new Intent(context, MyProfile_1_0_0_Activity.class);
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInfoByStatus();
    }

    private void loadInfoByStatus() {
        // Decides the panels from the current account each time, so logging in or out shows up on
        // the next resume.
        if (Utility.getAccount(context) != null) {
            mLoginUserInfo.setVisibility(View.VISIBLE);
            mUnLogin.setVisibility(View.GONE);
            mName.setText(Utility.getAccount(context).getNickname());
            // The placeholder image shows while the avatar loads or if there is no URL.
            Glide.with(context).load(Utility.getAccount(context).getHeadPic())
                    .placeholder(R.drawable.ic_noheader_male).into(mAvatar);

            // 手机号全部显示
            mPhoneHint.setVisibility(View.VISIBLE);
            mPhoneNum.setVisibility(View.VISIBLE);
            mPhoneNum.setText(Utility.getAccount(context).getMobile());


        } else {
            // When logged out, only the panels are switched; the name, avatar and phone keep their
            // old values but stay hidden.
            mLoginUserInfo.setVisibility(View.GONE);
            mUnLogin.setVisibility(View.VISIBLE);
        }
    }
}
