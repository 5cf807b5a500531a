/*
 * Renders ModuleData amount ranges as rows of the same layout used for loan amount filters. Bounds
 * arrive as strings in amountMin and amountMax. TextUtils.isEmpty treats null and "" alike as a
 * missing bound. getView picks among lower-only, range, upper-only and empty layouts. Rows are
 * recycled through a ViewHolder in the view tag, so every branch resets the visibility of the
 * widgets it uses.
 */
package com.fenvaza.mill.ui.adapters.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.ModuleData;

import java.util.List;

public class ModuleLoanAmountFilterAdapter extends BaseAdapter {

    private Context mContext;

    private List<ModuleData> filterBeanList;
    private LayoutInflater mInflater;

    /**
     * Holds -1 until setSeclection stores a position.
     */
    private int clickTemp = -1;

    public ModuleLoanAmountFilterAdapter(Context context, List<ModuleData> filterList) {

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
            holder.singleDesc = (TextView)convertView.findViewById(R.id.single_desc);
            // Kept as a plain View, so no cast is needed and the widget's concrete class does not
            // matter here.
            holder.transitToken = convertView.findViewById(R.id.transit_token);
            holder.llAmountSecond = (LinearLayout) convertView.findViewById(R.id.ll_amount_second);
            holder.tvAmountSecond = (TextView)convertView.findViewById(R.id.tv_amount_second);
            // ---xml中的Layout里的控件---
            convertView.setTag(holder);
        } else {
            // Any recycled view here was inflated and tagged by this adapter, so the cast to
            // ViewHolder holds.
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset before branching, because the branch with no bounds hides this box on a row that
        // may be reused.
        holder.tvAmountFirst.setVisibility(View.VISIBLE);
        // An empty string counts as absent. An amountMin of "" with an amountMax of "5000"
        // therefore takes the upper-only branch.
        if(!TextUtils.isEmpty(filterBeanList.get(position).amountMin)){
            if(TextUtils.isEmpty(filterBeanList.get(position).amountMax)){
                // The strings are shown exactly as received, with no number formatting.
                holder.tvAmountFirst.setText(filterBeanList.get(position).amountMin);
                holder.singleDesc.setVisibility(View.VISIBLE);
                holder.singleDesc.setText("以上");
                holder.transitToken.setVisibility(View.GONE);
                holder.llAmountSecond.setVisibility(View.GONE);
                // 1000 ~ 5000
            }else {
                // Range layout: for example, "1000" and "5000" fill the two boxes around the
                // separator, and the suffix is hidden.
                holder.tvAmountFirst.setText(filterBeanList.get(position).amountMin);
                holder.singleDesc.setVisibility(View.GONE);
                holder.transitToken.setVisibility(View.VISIBLE);
                holder.llAmountSecond.setVisibility(View.VISIBLE);
                // Only this branch makes the second box visible. The others collapse its container
                // llAmountSecond.
                holder.tvAmountSecond.setVisibility(View.VISIBLE);
                holder.tvAmountSecond.setText(filterBeanList.get(position).amountMax);
            }
        }else {
            // Upper bound only: its value goes in the first box and the "以下" suffix follows it.
            if(!TextUtils.isEmpty(filterBeanList.get(position).amountMax)){
                //5000 以下
                holder.tvAmountFirst.setText(""+ filterBeanList.get(position).amountMax);
                holder.singleDesc.setVisibility(View.VISIBLE);
                holder.singleDesc.setText("以下");
                holder.transitToken.setVisibility(View.GONE);
                holder.llAmountSecond.setVisibility(View.GONE);
            }else {
                // Hides the first box; it is shown again above for the next item bound to this row.
                holder.tvAmountFirst.setVisibility(View.GONE);
                // Both bounds are empty, so every widget in the row is hidden.
                holder.singleDesc.setVisibility(View.GONE);
                holder.transitToken.setVisibility(View.GONE);
                holder.llAmountSecond.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Caches the row's widgets after the first inflate, so rebinding skips findViewById.
     */
    public class ViewHolder {

        public TextView tvAmountFirst;
        public TextView singleDesc;

        public View transitToken;
        public LinearLayout llAmountSecond;
        public TextView tvAmountSecond;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return filterBeanList.get(position);
    }

    @Override
    public int getCount() {
        // Counts the list reference given to the constructor, so later changes to that list change
        // the row count.
        return filterBeanList.size();
    }
}
