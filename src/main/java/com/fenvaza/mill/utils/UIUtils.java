package com.fenvaza.mill.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.http.request.model.NewAddressBookRequest;
import com.fenvaza.mill.ui.FrameActivity;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.ui.activities.loanManager.LoanManagerMemberServiceActivity;
import com.fenvaza.mill.ui.enums.ManagerMembershipSourceEnum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框、退出登录、通讯录、短信等界面相关公共方法
 */
public class UIUtils {

    /**
     * 普通图片
     */
    public static DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 圆形头像
     */
    public static DisplayImageOptions option_round = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * 轮播图：加载中和失败时显示浅灰底色
     */
    public static DisplayImageOptions option_banner = new DisplayImageOptions.Builder()
            .showImageOnLoading(new ColorDrawable(0xFFEEEEEE))
            .showImageOnFail(new ColorDrawable(0xFFEEEEEE))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 提示框；type 为 SweetAlertDialog 的类型常量，确定按钮关闭对话框
     */
    public static void alertDialog(Context context, int type, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new SweetAlertDialog(context, type)
                .setTitleText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 加载中对话框：透明背景上居中的圆形进度条
     *
     * @param id         given to the progress bar as its view id (-1 leaves it unset)
     * @param cancelable whether back can close it
     */
    public static Dialog createProgressDialog(int id, Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressBar progressBar = new ProgressBar(context);
        if (id != -1) {
            progressBar.setId(id);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.addView(progressBar);
        dialog.setContentView(frame);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 退出登录：清除账户，关闭主框架并重新打开（未登录状态）；toLogin 为 true 时再打开登录页
     */
    public static void loginOut(Activity activity, boolean toLogin) {
        Utility.clearAccount(activity);
        if (FrameActivity.getInstance() != null) {
            FrameActivity.getInstance().finish();
        }
        Intent frame = new Intent(activity, FrameActivity.class);
        frame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (toLogin) {
            activity.startActivities(new Intent[]{frame, new Intent(activity, LoginActivity.class)});
        } else {
            activity.startActivity(frame);
        }
    }

    /**
     * 读取手机联系人（姓名与号码）；无权限或无联系人时返回空列表
     */
    public static List<NewAddressBookRequest> getAllCallRecords(Context context) {
        List<NewAddressBookRequest> records = new ArrayList<NewAddressBookRequest>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                // 去掉空格、横线和国家码
                number = number.replaceAll("[\\s\\-()]", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                NewAddressBookRequest record = new NewAddressBookRequest();
                record.setAddr_book_name(TextUtils.isEmpty(name) ? number : name);
                record.setMobile_phone1(number);
                records.add(record);
            }
        } catch (SecurityException e) {
            // 未授予通讯录权限
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * 打开短信应用，收件人为 phones（以分号分隔），正文为 body
     */
    public static void sendSms(String phones, String body, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phones == null ? "" : phones)));
        intent.putExtra("sms_body", body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "未找到短信应用", false, 0);
        }
    }

    /**
     * 批款经理积分不足时，提示开通会员服务
     */
    public static void showDialogToPurchaseMemberService(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("您的积分不足，开通会员服务后可继续获取客户")
                .setConfirmText("开通会员")
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent = new Intent(activity, LoanManagerMemberServiceActivity.class);
                        intent.putExtra(ManagerMembershipSourceEnum.KEY, ManagerMembershipSourceEnum.PAY_SERVICE.signal);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
