/*
 * Opens no screen of its own. It turns a URI into navigation, then closes. The URI comes from the
 * intent's data, or from the string extra under TARGET if there is no data. For the iouapp scheme
 * the host picks a screen, a login gate or a customer-service chat. For http and https the whole
 * URI opens in WebActivity. Any exception is printed, and the finally block closes the activity on
 * every path, even when no target is given or nothing is started.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapActivity;
import com.fenvaza.mill.ui.activities.loanManager.MyCreditManagerActivity;
import com.fenvaza.mill.utils.Utility;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class RouterActivity extends NewBaseActivity {

    /**
     * Extra key for a target URI string, used only when the intent carries no data URI.
     */
    public static String TARGET = "target";

    @Override
    public void initTop() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Holds the Uri being routed, not an Intent.
        Uri intent;
        try {
            if ((intent = getIntent().getData()) == null) {
                String target = getIntent().getStringExtra(TARGET);
                if (TextUtils.isEmpty(target)) {
                    // Returning here still runs the finally block, so the activity closes.
                    return;
                }
                intent = Uri.parse(target);
            }

            if (intent != null) {
                Intent jumpIntent = null;
                intent.toString();
                // A target with no scheme, such as a bare "login", gives a null scheme; the equals
                // call below then throws, the catch prints it and the activity simply closes.
                String scheme = intent.getScheme();
                String host = intent.getHost();
                String path = intent.getPath();
                if (scheme.equals("iouapp")) {
                    if ("mine_config".equals(host)) {
                        jumpIntent = new Intent(this, SettingActivity.class);
                        startActivity(jumpIntent);
                    } else if ("shareapp".equals(host)) {

                    } else if ("mine_authentication".equals(host)) {
                        jumpIntent = new Intent(this, TransitsActivity.class);
                        startActivity(jumpIntent);
                    } else if ("mine_contacted_manager".equals(host)) {
                        jumpIntent = new Intent(this, MyCreditManagerActivity.class);
                        startActivity(jumpIntent);
                    } else if ("myapply".equals(host)) {
                        // Before opening MyApplyActivity, sends a broadcast with action
                        // "com.fenvaza.corner" and msg_type 5.
                        int msgType = 5;
                        Intent intent2 = new Intent("com.fenvaza.corner");
                        intent2.putExtra("msg_type", msgType);
                        intent2.setAction("com.fenvaza.corner");
                        sendBroadcast(intent2);
                        jumpIntent = new Intent(this, MyApplyActivity.class);
                        startActivity(jumpIntent);
                    } else if (("mine_credit_info".equals(host) || "customer_service".equals(host)) && Utility.getAccount(this) == null) {
                        jumpIntent = new Intent(this, LoginActivity.class);
                        startActivity(jumpIntent);
                    } else if ("mine_credit_info".equals(host)) {
                        jumpIntent = new Intent(this, ProfileInforAc.class);
                        String userId = Utility.getAccount(ac).getUserId();
                        jumpIntent.putExtra("userId", userId);
                        startActivity(jumpIntent);
                    } else if ("customer_service".equals(host)) {
                        // Builds the chat session from the account: nickname, user id and phone
                        // always, real name and head picture only when not empty, and the app name
                        // as the remark.
                        Information information = new Information();
                        information.setSysNum(SystemParams.KEFU_NUM);
                        information.setAppkey(SystemParams.KEFU_KEY);
                        String uname = Utility.getAccount(this).getNickname();
                        information.setUname(uname);
                        if (!TextUtils.isEmpty(Utility.getAccount(this).getRealname())) {
                            String realname = Utility.getAccount(this).getRealname();
                            information.setRealname(realname);
                        }

                        String userid = "YOUR_SOBOT_SKILL_SET_ID";

                        information.setSkillSetId(userid);
                        String uid = Utility.getAccount(this).getUserId();
                        information.setUid(uid);
                        String phone = Utility.getAccount(this).getMobile();
                        information.setPhone(phone);
                        if (!TextUtils.isEmpty(Utility.getAccount(this).getHeadPic())) {
                            String face = Utility.getAccount(this).getHeadPic();
                            information.setFace(face);
                        }

                        information.setRemark(getResources().getString(R.string.app_name));
                        information.setInitModeType(2);

                        information.setShowSatisfaction(false);
                        // Opens the chat screen without calling startActivity on a jumpIntent
                        // here.
                        SobotApi.startSobotChat(this, information);
                    } else if ("loanmanager_enter".equals(host)) {
                        jumpIntent = new Intent(this, ManagerGuideActivity.class);
                        startActivity(jumpIntent);
                    } else if ("login".equals(host)) {
                        jumpIntent = new Intent(this, LoginActivity.class);
                        startActivity(jumpIntent);
                    } else if ("fast_login".equals(host)) {
                        jumpIntent = new Intent(this, DialogLoginActivity.class);
                        startActivity(jumpIntent);
                    } else if ("create_iou".equals(host)) {
                        jumpIntent = new Intent(this, CreatePublicIou_Activity.class);
                        startActivity(jumpIntent);
                    } else if ("loansquare_map".equals(host)) {
                        jumpIntent = new Intent(this, SquareMapActivity.class);
                        startActivity(jumpIntent);
                    } else if ("recommend_platform".equals(host)) {
                        jumpIntent = new Intent(this, IouRecommandListAce.class);
                        // Missing query parameters come through as null and are passed on under
                        // the keys "jumpid" and "desc".
                        String identity_id = intent.getQueryParameter("identity_id");
                        String title = intent.getQueryParameter("title");
                        jumpIntent.putExtra("jumpid", identity_id);
                        jumpIntent.putExtra("desc", title);
                        startActivity(jumpIntent);
                    } else if ("recommend_type".equals(host)) {
                        jumpIntent = new Intent(this, HelpRecommendActivity.class);
                        startActivity(jumpIntent);
                    } else if ("loanbook_platform".equals(host)) {
                        jumpIntent = new Intent(this, IouRecommandListAce.class);
                        // Same target screen as recommend_platform, but missing parameters become
                        // empty strings and the extra keys are "id", "amountId" and "desc".
                        String identityId = TextUtils.isEmpty(intent.getQueryParameter("identity_id")) ? "" : intent.getQueryParameter("identity_id");
                        String desc = TextUtils.isEmpty(intent.getQueryParameter("title")) ? "" : intent.getQueryParameter("title");
                        String amountId = TextUtils.isEmpty(intent.getQueryParameter("amount_id")) ? "" : intent.getQueryParameter("amount_id");
                        jumpIntent.putExtra("id", identityId);
                        jumpIntent.putExtra("amountId", amountId);
                        jumpIntent.putExtra("desc", desc);
                        this.startActivity(jumpIntent);
                    } else if ("loanbook_type".equals(host)) {
                        // Goes to IouRecommandListAc, a different class from the
                        // IouRecommandListAce used by the two branches above.
                        jumpIntent = new Intent(this, IouRecommandListAc.class);
                        this.startActivity(jumpIntent);
                    } else if ("my_message".equals(host)) {
                        // This host checks for sign-in on its own and sends signed-out users to
                        // BlankLoginActivity instead of LoginActivity.
                        if (Utility.getAccount(this) == null) {
                            jumpIntent = new Intent(this, BlankLoginActivity.class);
                            startActivity(jumpIntent);
                        } else {
                            jumpIntent = new Intent(this, ConversationListActivity.class);
                            startActivity(jumpIntent);
                        }
                    }
                } else if (scheme.equals("http") || scheme.equals("https")) {
                    jumpIntent = new Intent(this, WebActivity.class);
                    // Passes the full URI string, query included, as the "url" extra.
                    jumpIntent.putExtra("url", intent.toString());
                    startActivity(jumpIntent);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the router after every path, so the started screen replaces it and back
            // navigation does not return here.
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean info, String apiName) {

    }
}
