/*
 * Turns a push message's key/value extras into navigation by reading the numeric msg_event key and
 * starting the screen that code names. showPushDialog handles a message that arrives while an
 * activity is on screen: it shows a two-button dialog and routes only when the confirm button is
 * tapped. bindUmengPurePushClickEvent handles a tapped notification and has only a Context to
 * start screens from. Both use the same code table: 1 web page, 2 and 3 list screens, 4 detail, 5
 * own profile, 7 apply-platform detail, 9 router target. Codes 0, 6 and unknown codes are handled
 * differently in each.
 */
package com.fenvaza.mill.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.HuijieActivityManager;
import com.fenvaza.mill.ui.Home_1_0_0_Activity;
import com.fenvaza.mill.ui.IouRecommandListAc;
import com.fenvaza.mill.ui.IouRecommandListAce;
import com.fenvaza.mill.ui.NewMenuActivity;
import com.fenvaza.mill.ui.ProfileInforAc;
import com.fenvaza.mill.ui.PublicDetailActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.ui.SplashActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.Utility;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengPurePushHelper {

    public static void showPushDialog(final Activity currentActivity, final Map<String, String> map) {
        Log.i("推送消息日志", "开对话框了 currentActivity:" + currentActivity + " map:" + map);
        final String title = map.get("title");
        final String content = map.get("content");
        final SweetAlertDialog mDialog = new SweetAlertDialog(currentActivity,
                SweetAlertDialog.WARNING_TYPE);
        // Not cancelable, so a back press or a touch outside does not close it; only the two
        // buttons do, and every path in both handlers dismisses it.
        mDialog.setCancelable(false);
        Log.i("推送消息日志", "开对话框了 title:" + title + " content:" + content);
        mDialog.setTitleText(title).setContentText(content)
                .setConfirmText("前往查看").setCancelText("关闭").showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {


                        // Parsed at tap time: a missing or non-numeric msg_event throws
                        // NumberFormatException here, after the dialog is already showing and
                        // before any dismiss call in this handler.
                        Integer msgEvent = Integer.parseInt(map.get("msg_event"));
                        Log.i("推送消息日志", "开对话框了 msgEvent:" + msgEvent);
                        // Codes 0 and 6 carry no destination in the dialog, so confirm only closes
                        // it. The single | evaluates both comparisons but gives the same result as
                        // ||.
                        if (msgEvent == 0 | 6 == msgEvent) {
                            sDialog.dismiss();
                        }
                        //打开网页
                        else if (1 == msgEvent) {
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, WebActivity.class);
                            intent.putExtra("url",map.get("url"));
                            currentActivity.startActivity(intent);
                        }
                        //跳转借条推荐列表
                        else if (2 == msgEvent) {
                            // Logs an analytics point before navigating; code 7 does the same with
                            // its own event key.
                            DataPointUtils.setUmengBuriedPoint(currentActivity, "gc_fbtz", "贷款申请成功");
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, IouRecommandListAc.class);
                            currentActivity.startActivity(intent);
                        }
                        //跳转推荐列表
                        else if (3 == msgEvent) {
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, IouRecommandListAce.class);
                            // The list screen gets both the item id and page_title, the latter
                            // under the extra name "name".
                            intent.putExtra("id",map.get("id"));
                            intent.putExtra("name",map.get("page_title"));
                            currentActivity.startActivity(intent);
                        }
                        //进入详情页面
                        else if (4 == msgEvent) {
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, PublicDetailActivity.class);
                            intent.putExtra("id",map.get("id"));
                            currentActivity.startActivity(intent);
                        }
                        //进入当前用户的资料页面
                        else if (5 == msgEvent) {
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, ProfileInforAc.class);
                            // A null account leaves out the userId extra, and the profile screen
                            // is still started.
                            if (Utility.getAccount(currentActivity)!=null){
                                intent.putExtra("userId",Utility.getAccount(currentActivity).getUserId());
                            }
                            currentActivity.startActivity(intent);
                        }
                        //还款推送，进入申请平台详情
                        else if (7 == msgEvent) {
                            DataPointUtils.setUmengBuriedPoint(currentActivity, "hkjh_psxx","点击还款推送消息");
                            sDialog.dismiss();
                            Intent intent=new Intent(currentActivity,ApplyPlatformDetailActivity.class);
                            // Passes the id under the key from IntentKeys rather than the literal
                            // "id" that codes 3 and 4 use.
                            intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY,map.get("id"));
                            currentActivity.startActivity(intent);
                        }
                        //按target_url路由跳转
                        else if (9 == msgEvent) {
                            sDialog.dismiss();
                            String target_url = map.get("target_url");
                            // An empty or missing target_url closes the dialog without navigating
                            // anywhere.
                            if (!TextUtils.isEmpty(target_url)) {
                                Intent intent = new Intent(currentActivity, RouterActivity.class);
                                intent.putExtra(RouterActivity.TARGET, target_url);
                                currentActivity.startActivity(intent);
                            }

                        } else {
                            sDialog.dismiss();
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Close only dismisses; no code is parsed, so a bad msg_event cannot break
                        // this path.
                        sDialog.dismiss();

                    }
                }).show();
    }

    /**
     * 处理推送通知被点击的事件，按msg_event跳转到对应页面
     *
     * @param context 上下文
     * @param msg     推送消息
     * @param ac      ApplicationController
     */
    public static void bindUmengPurePushClickEvent(Context context, UMessage msg, ApplicationController ac) {
        DataPointUtils.setUmengBuriedPoint(context, "ts_tz", "推送消息被点击了");
        // msg.extra holds the custom key/value pairs sent with the push; every routing key below
        // comes from it.
        Map<String, String> map = msg.extra;

        // Parsed before any branch, so a missing or non-numeric msg_event throws
        // NumberFormatException and nothing is started.
        Integer msgEvent = Integer.parseInt(map.get("msg_event"));


            // Codes 0 and 6 bring the app forward rather than open a page, choosing the route by
            // which activity the activity manager reports as current.
            if (msgEvent == 0 | 6 == msgEvent) {
                Activity currentActivity = HuijieActivityManager.getInstance().getCurrentActivity();
                Intent mIntent = null;
                // For a tracked screen other than the two home screens, an intent for that
                // screen's class is built with MAIN, LAUNCHER and RESET_TASK_IF_NEEDED, the same
                // shape as a launcher tap.
                if (currentActivity != null && currentActivity.getClass() != Home_1_0_0_Activity.class && currentActivity.getClass() != NewMenuActivity.class) {
                    mIntent = new Intent(context, currentActivity.getClass());
                    mIntent.setAction(Intent.ACTION_MAIN);
                    mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                } else if (currentActivity != null && (currentActivity.getClass() == Home_1_0_0_Activity.class || currentActivity.getClass() == NewMenuActivity.class)) {
                    // On a home screen, the package's launch intent is started from that activity
                    // itself; mIntent stays null, so the shared start call below is skipped.
                    Intent LaunchIntent = currentActivity.getPackageManager().getLaunchIntentForPackage("com.fenvaza");
                    currentActivity.startActivity(LaunchIntent);
                } else {
                    // With no tracked activity, the app is entered through SplashActivity.
                    mIntent = new Intent(context, SplashActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                if (mIntent != null) {
                    context.startActivity(mIntent);
                }
            }
            //打开网页
            else if (1 == msgEvent) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url",map.get("url"));
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity; each
                // branch below adds it for the same reason.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            //跳转借条推荐列表
            else if (2 == msgEvent) {
                DataPointUtils.setUmengBuriedPoint(context, "gc_fbtz", "贷款申请成功");
                Intent intent = new Intent(context, IouRecommandListAc.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            //跳转推荐列表
            else if (3 == msgEvent) {
                Intent intent = new Intent(context, IouRecommandListAce.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id",map.get("id"));
                intent.putExtra("name",map.get("page_title"));
                context.startActivity(intent);
            }
            //进入详情页面
            else if (4 == msgEvent) {
                Intent intent = new Intent(context, PublicDetailActivity.class);
                intent.putExtra("id",map.get("id"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            //进入当前用户的资料页面
            else if (5 == msgEvent) {
                Intent intent = new Intent(context, ProfileInforAc.class);
                // The account is looked up through ac rather than context; with no account the
                // profile opens without a userId extra.
                if (Utility.getAccount(ac)!=null){
                    intent.putExtra("userId",Utility.getAccount(ac).getUserId());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            //还款推送，进入申请平台详情
            else if (7 == msgEvent) {
                DataPointUtils.setUmengBuriedPoint(context, "hkjh_psxx","点击还款推送消息");
                Intent intent=new Intent(context, ApplyPlatformDetailActivity.class);
                intent.putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, map.get("id"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            //按target_url路由跳转
            else if (9 == msgEvent) {
                String target_url = map.get("target_url");
                // An empty or missing target_url means the tap opens nothing.
                if (!TextUtils.isEmpty(target_url)) {
                    Intent intent = new Intent(context, RouterActivity.class);
                    intent.putExtra(RouterActivity.TARGET, target_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

    }

}
