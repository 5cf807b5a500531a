/*
 * Renders loan amount ranges from LoanAmountFilterBean items as list rows built from one shared
 * layout. Each bean has an optional lower and upper bound, and getView chooses among four layouts:
 * lower bound with a suffix, a two-box range, upper bound with a suffix, or an empty row. Rows are
 * recycled through a ViewHolder stored in the view tag. Because of that, each branch sets the
 * visibility of every widget it depends on.
 */
package com.fenvaza.mill.ui.adapters.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.common.LoanAmountFilterBean;

import java.util.List;

public class LoanAmountFilterAdapter extends BaseAdapter {

    private Context mContext;

    private List<LoanAmountFilterBean> filterBeanList;
    private LayoutInflater mInflater;

    /**
     * Starts at -1, which matches no position, until setSeclection is called.
     */
    private int clickTemp = -1;

    public LoanAmountFilterAdapter(Context context, List<LoanAmountFilterBean> filterList) {

        mContext = context;

        this.filterBeanList = filterList;

        mInflater = LayoutInflater.from(context);
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;// ---用于缓存控件的变量---
        // ---如果convertView为null 而且convertView不用继承前一个Item的设置---
        if (convertView == null) {
            // 初始化holder
            holder = new ViewHolder();
            // ---将Layout充气成View---
            convertView = mInflater.inflate(R.layout.item_loan_amount_filter, null);
            // ---xml中的Layout里的控件---

            holder.tvAmountFirst = (TextView)convertView.findViewById(R.id.tv_amount_first);
            // The holder caches the result of each findViewById call, so later binds of a recycled
            // row skip the lookups.
            holder.singleDesc = (TextView)convertView.findViewById(R.id.single_desc);
            holder.transitToken = (TextView) convertView.findViewById(R.id.transit_token);
            holder.llAmountSecond = (LinearLayout) convertView.findViewById(R.id.ll_amount_second);
            holder.tvAmountSecond = (TextView)convertView.findViewById(R.id.tv_amount_second);
            // ---xml中的Layout里的控件---
            convertView.setTag(holder);
        } else {
            // Views reaching this branch came from this adapter's own inflate above, so their tag
            // is always a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset first, because the both-null branch below hides this box and a recycled row would
        // otherwise stay blank.
        holder.tvAmountFirst.setVisibility(View.VISIBLE);
        if(filterBeanList.get(position).getAmount_min() != null){
            // Only the lower bound is present. For example, a min of 5000 shows "5000" followed by
            // the "以上" suffix, with the separator and second box hidden.
            if(filterBeanList.get(position).getAmount_max() == null){
                // Concatenating with an empty string turns the bound into text, whatever type the
                // getter returns, before setText sees it.
                holder.tvAmountFirst.setText(""+ filterBeanList.get(position).getAmount_min());
                holder.singleDesc.setVisibility(View.VISIBLE);
                holder.singleDesc.setText("以上");
                holder.transitToken.setVisibility(View.GONE);
                holder.llAmountSecond.setVisibility(View.GONE);
                // 1000 ~ 5000
            }else {
                // Both bounds are present. For example, min 1000 and max 5000 show "1000" in the
                // first box, the separator, and "5000" in the second box. The suffix is hidden.
                holder.tvAmountFirst.setText(""+ filterBeanList.get(position).getAmount_min());
                holder.singleDesc.setVisibility(View.GONE);
                holder.transitToken.setVisibility(View.VISIBLE);
                holder.llAmountSecond.setVisibility(View.VISIBLE);
                // tvAmountSecond is made visible only here. The other branches hide its parent
                // container instead.
                holder.tvAmountSecond.setVisibility(View.VISIBLE);
                holder.tvAmountSecond.setText("" + filterBeanList.get(position).getAmount_max());
            }
        }else {
            // Only the upper bound is present. It goes into the first box with the "以下" suffix, so
            // max 5000 reads "5000" then the suffix.
            if(filterBeanList.get(position).getAmount_max() != null){
                //5000 以下
                holder.tvAmountFirst.setText(""+ filterBeanList.get(position).getAmount_max());
                holder.singleDesc.setVisibility(View.VISIBLE);
                holder.singleDesc.setText("以下");
                holder.transitToken.setVisibility(View.GONE);
                holder.llAmountSecond.setVisibility(View.GONE);
            }else {
                // With both bounds null the first box is hidden; a later row reusing this view
                // shows it again above.
                holder.tvAmountFirst.setVisibility(View.GONE);
                // All four widgets are hidden so a recycled row keeps no text from an earlier
                // item.
                holder.singleDesc.setVisibility(View.GONE);
                holder.transitToken.setVisibility(View.GONE);
                holder.llAmountSecond.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Holds the five widgets found once per inflated row. It is attached to the row with setTag.
     */
    public class ViewHolder {

        public TextView tvAmountFirst;
        public TextView singleDesc;

        public TextView transitToken;
        public LinearLayout llAmountSecond;
        public TextView tvAmountSecond;

    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not values taken from the beans.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return filterBeanList.get(position);
    }

    @Override
    public int getCount() {
        // Row count follows the list passed to the constructor. The adapter keeps that reference,
        // not a copy.
        return filterBeanList.size();
    }
}
