/*
 * Lists PaidGoodsItemResponse items as membership rows, showing a logo, name, daily count, expiry,
 * a struck-through original price, the current price and an optional tag image. The purchase
 * button records an analytics point, then branches on the account's credit manager status read
 * through Utility.getAccount. An authorized status requests a pay order right away. Any other
 * non-empty status first shows a confirm dialog that sends the same request. An empty status shows
 * a toast. Both requests cast the context to LoanManagerMemberServiceActivity to get its network
 * helper, so the adapter must be built with that activity.
 */
package com.fenvaza.mill.ui.adapters.loanManager;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.PaidGoodsItemResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.activities.loanManager.LoanManagerMemberServiceActivity;
import com.fenvaza.mill.ui.enums.LoanManagerStatusEnum;
import com.fenvaza.mill.ui.enums.PayOrderTypeEnum;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.List;

public class ManagerMemberServiceItemAdapter extends BaseAdapter {
    private Context context;
    private List<PaidGoodsItemResponse> data;
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls and reassigned on each one, so it is only meaningful during a
     * single bind. The click listeners do not read it.
     */
    private ViewHolder holder;
    private ApplicationController applicationController;
    /**
     * Refers to the most recently built confirm dialog. Both of its buttons dismiss it through
     * this field.
     */
    private SweetAlertDialog dialog;

    public ManagerMemberServiceItemAdapter(Context context, List<PaidGoodsItemResponse> data, ApplicationController applicationController) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.applicationController = applicationController;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View subView, ViewGroup parent) {
        if (subView == null) {
            holder = new ViewHolder();
            // ---将Layout充气成View---
            subView = mInflater.inflate(R.layout.view_member_service_item, null);
            // ---xml中的Layout里的控件---
            holder.iv_member_type_tag = (ImageView) subView.findViewById(R.id.iv_member_type_tag);
            holder.tv_member_type_ori_price = (TextView) subView.findViewById(R.id.tv_member_type_ori_price);
            holder.tv_member_type_new_price = (TextView) subView.findViewById(R.id.tv_member_type_new_price);
            holder.tv_member_expired_time = (TextView) subView.findViewById(R.id.tv_member_expired_time);
            holder.tv_member_daily_count = (TextView) subView.findViewById(R.id.tv_member_daily_count);
            holder.tv_member_type_name = (TextView) subView.findViewById(R.id.tv_member_type_name);
            holder.iv_member_type_logo = (ImageView) subView.findViewById(R.id.iv_member_type_logo);
            holder.btn_member_purchase = (Button) subView.findViewById(R.id.btn_member_purchase);
            // ---xml中的Layout里的控件---
            subView.setTag(holder);
        } else {
            holder = (ViewHolder) subView.getTag();
        }


        // Fetched once per bind and used for all the text and image fields below.
        PaidGoodsItemResponse paidGoodsItemResponse = data.get(position);
        //load member type logo
        Glide.with(context).load(paidGoodsItemResponse.goods_url).placeholder(R.drawable.ic_noheader).into(holder.iv_member_type_logo);
        //load member name
        holder.tv_member_type_name.setText(paidGoodsItemResponse.goods_name);
        //load daily max point
        holder.tv_member_daily_count.setText(paidGoodsItemResponse.daily_max_point);
        //load member expired time
        holder.tv_member_expired_time.setText(paidGoodsItemResponse.goods_due);
        //ori price
        holder.tv_member_type_ori_price.setText("¥" + paidGoodsItemResponse.origin_price);
        // setFlags adds strike-through to the existing paint flags, keeping others such as
        // anti-aliasing.
        holder.tv_member_type_ori_price.getPaint().setFlags(holder.tv_member_type_ori_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //new price
        holder.tv_member_type_new_price.setText("¥" + paidGoodsItemResponse.price);

        //load tag
        if (!TextUtils.isEmpty(paidGoodsItemResponse.tag)) {
            // The tag field holds an image location that Glide loads into the tag view.
            holder.iv_member_type_tag.setVisibility(View.VISIBLE);
            Glide.with(context).load(paidGoodsItemResponse.tag).into(holder.iv_member_type_tag);
        } else {
            // Hiding is needed because a recycled row may still show the previous item's tag.
            holder.iv_member_type_tag.setVisibility(View.GONE);
        }
        //set purchase click listener
        holder.btn_member_purchase.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the old one on every bind, so a recycled button always acts
            // on the position bound last.
            @Override
            public void onClick(View view) {
                // The analytics point is recorded on every press, before the status check.
                DataPointUtils.setUmengBuriedPoint(context, "fw_gm", "用户点击会员服务购买按钮 埋点");
                // The item is read from the list at click time, not at bind time.
                PaidGoodsItemResponse beClickedItem = (PaidGoodsItemResponse) data.get(position);
                //已经申请过信贷经理,但尚未通过认证
                if (!TextUtils.isEmpty(Utility.getAccount(context).getCredit_manager_status())
                        && !LoanManagerStatusEnum.HAS_AUTH.status.equals(Utility.getAccount(context).getCredit_manager_status())) {
                    // Any non-empty status other than HAS_AUTH leads to the confirm dialog instead
                    // of an immediate order.
                    showPurchaseConfirmDialog(beClickedItem.goods_id);

                } else if (!TextUtils.isEmpty(Utility.getAccount(context).getCredit_manager_status())
                        && LoanManagerStatusEnum.HAS_AUTH.status.equals(Utility.getAccount(context).getCredit_manager_status())) {

                    // Throws ClassCastException unless the context given to the constructor is a
                    // LoanManagerMemberServiceActivity. The goods id is sent as text through
                    // String.valueOf.
                    applicationController.sendGetPayOrderRequest(context,
                            ((LoanManagerMemberServiceActivity) context).getNetworkHelper(),
                            PayOrderTypeEnum.MEMBER_SERVICE.type, String.valueOf(beClickedItem.goods_id));
                } else {
                    // Reached when the account status is null or empty. No request is sent.
                    ToastUtils.showToast(context, "系统错误 请退出登录后重试", false, 0);
                }
            }
        });
        return subView;
    }

    /**
     * The goods id is final so the confirm listener can capture it.
     */
    private void showPurchaseConfirmDialog(final Long goods_id) {
        dialog = new SweetAlertDialog(context, 4);
        dialog.setTitleText("提醒")
                .setContentText("信贷经理认证通过后，会员服务才正式生效，是否确认购买？")
                .setConfirmText("确认购买")
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Sends the same pay order request as the authorized path, then closes the
                        // dialog.
                        DataPointUtils.setUmengBuriedPoint(context, "fw_qr", "审核中和认证失败用户，在alert提醒框点击确认购买");
                        //启动购买
                        applicationController.sendGetPayOrderRequest(context,
                                ((LoanManagerMemberServiceActivity) context).getNetworkHelper(),
                                PayOrderTypeEnum.MEMBER_SERVICE.type, String.valueOf(goods_id));
                        dialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DataPointUtils.setUmengBuriedPoint(context, "fw_qx", "审核中和认证失败用户，在alert提醒框点击取消");
                        // Cancel only records its analytics point and closes the dialog, so no
                        // order is created.
                        dialog.dismiss();
                    }
                })
                .show();

        // Recorded right after show, once each time the dialog opens and before either button is
        // pressed.
        DataPointUtils.setUmengBuriedPoint(context, "fw_tx", "审核中和认证失败用户，点击购买按钮，弹出alert提醒框");
    }

    /**
     * Holds the eight row widgets found on first inflate. It is stored as the row's tag.
     */
    class ViewHolder {
        public ImageView iv_member_type_tag;
        public TextView tv_member_type_ori_price;
        public TextView tv_member_type_new_price;
        public TextView tv_member_expired_time;
        public TextView tv_member_daily_count;
        public TextView tv_member_type_name;
        public ImageView iv_member_type_logo;
        public Button btn_member_purchase;
    }
}
