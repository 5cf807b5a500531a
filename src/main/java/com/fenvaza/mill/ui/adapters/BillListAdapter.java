/*
 * Renders bill rows for repayments and receipts, or a single placeholder row when the list is
 * empty. For an empty list getCount reports one row and getItemViewType reports the no-data type,
 * so the ListView keeps the two layouts apart when recycling. Each bill row maps iou_type to a
 * loan category label and progress_status to a status label. The wording of the status depends on
 * whether is_lender is "0" (payer) or "1" (receiver). Month headers come from
 * ConstantUtils.mapBill, a position-to-month map that must match the current data before the list
 * draws.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.BillListBean;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.List;

/**
 * 账单界面数据适配器
 */
public class BillListAdapter extends BaseAdapter {
    /**
     * These values are returned by getItemViewType and must stay below getViewTypeCount, which is
     * 2, as the ListView requires.
     */
    public static final int VALUE_LIST = 0;
    public static final int VALUE_NO_DATA = 1;
    private List<BillListBean> data;
    private LayoutInflater mInflater;
    private Context mContext;

    public BillListAdapter(Context context, List<BillListBean> data) {
        this.mContext = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list still yields one row so the placeholder layout has a slot to show in.
        return this.data.size() == 0 ? 1 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at a time, chosen by whether the list is empty rather than by
        // position.
        return data.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        ViewNoHolder vnHolder = null;
        int datasize = data.size();
        // The ListView hands back only a recycled view of the same type, so the tag read in the
        // else branch belongs to the layout this branch would have inflated.
        if (convertView == null) {

            if (datasize != 0) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_bill, null);
                holder.mLayoutDate = (LinearLayout) convertView
                        .findViewById(R.id.item_bill_show_date);
                holder.mTvData = (TextView) convertView
                        .findViewById(R.id.item_bill_tv_date);
                holder.mTvType = (TextView) convertView
                        .findViewById(R.id.item_bill_tv_type);
                holder.mTvDesc = (TextView) convertView
                        .findViewById(R.id.item_bill_tv_desc);
                holder.mTvStatus = (TextView) convertView
                        .findViewById(R.id.item_bill_tv_status);
                holder.mTvTime = (TextView) convertView
                        .findViewById(R.id.item_bill_tv_time);
                holder.mTvMoney = (TextView) convertView
                        .findViewById(R.id.item_bill_tv_money);
            } else {
                vnHolder = new ViewNoHolder();
                convertView = mInflater.inflate(R.layout.view_no_data, null);
                vnHolder.mLayoutNoData = (RelativeLayout) convertView
                        .findViewById(R.id.view_no_data_layout);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The placeholder row needs no binding, so all the filling below is skipped for an empty
        // list.
        if (datasize != 0) {
            BillListBean bean = data.get(position);

            // iou_type is compared as a string: "16" or "32" shows 购车借条, "1" shows 熟人借条, "256" or
            // "512" shows 千元试借, and any other value shows 其他借条. A null iou_type throws a
            // NullPointerException here.
            if (bean.getIou_type().equals("16") || bean.getIou_type().equals("32")) {
                holder.mTvType.setText("购车借条");
            } else if (bean.getIou_type().equals("1")) {
                holder.mTvType.setText("熟人借条");
            } else if (bean.getIou_type().equals("256") || bean.getIou_type().equals("512")) {
                holder.mTvType.setText("千元试借");
            } else {
                holder.mTvType.setText("其他借条");
            }
            holder.mTvDesc.setText(bean.getDesc());

            // The header shows only when mapBill has an entry for this position and that entry
            // equals this bill's pay month. Example: if mapBill maps position 3 to month string M,
            // row 3 shows M only when its pay_date formats to M. Rows with no entry hide the
            // header.
            if (ConstantUtils.mapBill.get(position) != null
                    && ConstantUtils.mapBill.get(position).equals(
                    TimeUtils.getData(bean.getPay_date(), "yyyy年MM月"))) {
                holder.mLayoutDate.setVisibility(View.VISIBLE);
                holder.mTvData.setText(ConstantUtils.mapBill.get(position));
            } else {
                holder.mLayoutDate.setVisibility(View.GONE);
            }

            //如果是还款账单
            if ("0".equals(bean.getIs_lender())) {
                // Throws NumberFormatException on a non-numeric status. Codes outside the listed
                // cases clear the status text.
                int status = Integer.parseInt(bean.getProgress_status());
                switch (status) {
                    case 1:
                        holder.mTvStatus.setText("待付款");
                        break;
                    case 4:
                    case 8:
                    case 32:
                    case 64:
                    case 128:
                    case 256:
                    case 1024:
                    case 4096:
                        holder.mTvStatus.setText("支付中");
                        break;
                    case 16:
                    case 2048:
                        holder.mTvStatus.setText("转账失败");
                        break;
                    case 512:
                        holder.mTvStatus.setText("已付款");
                        break;
                    default:
                        holder.mTvStatus.setText("");
                        break;
                }
                // Payer amounts are green with a leading minus sign. Example: pay_money "100.5"
                // becomes "-" plus decimalFormat(100.5). A non-numeric pay_money throws
                // NumberFormatException from Double.parseDouble.
                holder.mTvMoney.setTextColor(mContext.getResources().getColor(
                        R.color.bill_green));
                holder.mTvMoney.setText("-"
                        + Utility.decimalFormat(Double.parseDouble(bean
                        .getPay_money())));
                holder.mTvTime.setText("还款日期："
                        + TimeUtils.getData(bean.getPay_date(), "yyyy年MM月dd日"));

            } else if ("1".equals(bean.getIs_lender())) {//如果是收款账单
                // The receiver branch reads the same status codes as the payer branch. Only codes
                // 1 and 512 change wording, to awaiting receipt and received.
                int status = Integer.parseInt(bean.getProgress_status());
                switch (status) {
                    case 1:
                        holder.mTvStatus.setText("待收款");
                        break;
                    case 4:
                    case 8:
                    case 32:
                    case 64:
                    case 128:
                    case 256:
                    case 1024:
                    case 4096:
                        holder.mTvStatus.setText("支付中");
                        break;
                    case 16:
                    case 2048:
                        holder.mTvStatus.setText("转账失败");
                        break;
                    case 512:
                        holder.mTvStatus.setText("已收款");
                        break;
                    default:
                        holder.mTvStatus.setText("");
                        break;
                }
                // Receiver amounts are red and carry no sign, which sets them apart from the
                // green, negative payer amounts.
                holder.mTvMoney.setTextColor(mContext.getResources().getColor(
                        R.color.bill_red));
                holder.mTvMoney.setText(Utility.decimalFormat(Double.parseDouble(bean
                        .getPay_money())));
                holder.mTvTime.setText("收款日期："
                        + TimeUtils.getData(bean.getPay_date(), "yyyy年MM月dd日"));
            }

        }
        // A row whose is_lender is neither "0" nor "1" leaves the status, amount and time text as
        // the reused view already had them.
        return convertView;
    }

    /**
     * Holds the placeholder layout of the empty-list row.
     */
    class ViewNoHolder {
        public RelativeLayout mLayoutNoData;
    }

    /**
     * Caches the bill row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView mTvStatus, mTvDesc, mTvType, mTvTime, mTvMoney,
                mTvData;
        private LinearLayout mLayoutDate;
    }
}
