/*
 * Binds a list of payment options, one row per PayDetailBean, from the caller's list, which the
 * adapter keeps by reference. Each row shows a check box set from the bean's check flag, the name
 * in #333333, and an underlined description whose colour depends on the payment code. Tapping the
 * description opens WebActivity with the bean's payment URL. Rows are recycled through a
 * ViewHolder stored as the view's tag, and every bind rewrites the check box, the name, the
 * description text and colour, and the click listener, so a reused row keeps nothing from its
 * previous item.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.PayDetailBean;
import com.fenvaza.mill.ui.WebActivity;

import java.util.List;

public class PayDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call, so
     * it means something only inside a single call.
     */
    private ViewHolder holder;
    private List<PayDetailBean> data;
    private Context mContext;

    public PayDetailAdapter(Context context, List<PayDetailBean> data) {
        mContext = context;
        // The reference itself is stored, so changes the caller makes to this list show up after
        // notifyDataSetChanged.
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pay_detail, null);
            holder.mCbox = (CheckBox) convertView.findViewById(R.id.pay_detail_cbox);
            holder.mTvName = (TextView) convertView.findViewById(R.id.pay_detail_tv_name);
            holder.mTvDetail = (TextView) convertView.findViewById(R.id.pay_detail_tv_see_detail);
            // Underline and anti-aliasing are set only when the row is first inflated; recycled
            // rows keep them because the Paint belongs to the TextView.
            holder.mTvDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.mTvDetail.getPaint().setAntiAlias(true);//抗锯齿
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
         PayDetailBean payBean = data.get(position);
        // When the name is empty, the TextView is cleared so a recycled row shows no stale text.
        if(!TextUtils.isEmpty(payBean.getPayment_name())){
            String name = "<font color=\"" + "#333333" + "\">" + payBean.getPayment_name() + "</font>";
            holder.mTvName.setText(Html.fromHtml(name));
        } else {
            holder.mTvName.setText("");
        }

        // Payment code "1" colours the description red; "2", any other code and null all use
        // main_color_1_0_0, and the constant on the left of equals keeps null from throwing.
        if ("1".equals(payBean.getPayment_code())) {
            holder.mTvDetail.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if ("2".equals(payBean.getPayment_code())) {
            holder.mTvDetail.setTextColor(mContext.getResources().getColor(R.color.main_color_1_0_0));
        } else {
            holder.mTvDetail.setTextColor(mContext.getResources().getColor(R.color.main_color_1_0_0));
        }
        if(!TextUtils.isEmpty(payBean.getPayment_desc())){
            holder.mTvDetail.setText(payBean.getPayment_desc());
        } else {
            holder.mTvDetail.setText("");
        }
        if(payBean.isCheck()) {
            holder.mCbox.setChecked(true);
        }else{
            holder.mCbox.setChecked(false);
        }
        // A new listener is set on every bind and captures this bind's bean, so a recycled row
        // opens the URL of the item it shows now and not the item it was created for.
        holder.mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", payBean.getPayment_url());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views found once at inflation so that later binds skip findViewById.
     */
    class ViewHolder {
        public CheckBox mCbox;
        public TextView mTvName;
        public TextView mTvDetail;
    }
}
