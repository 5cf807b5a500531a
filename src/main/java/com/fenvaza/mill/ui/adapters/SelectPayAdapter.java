/*
 * Lists payment methods to choose from, taken from PayDetailBean items. Each row shows the
 * method's name in #333333, its description, and its logo loaded with Glide. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.PayDetailBean;

import java.util.List;

public class SelectPayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call.
     */
    private ViewHolder holder;
    private List<PayDetailBean> data;
    private Context mContext;

    public SelectPayAdapter(Context context, List<PayDetailBean> data) {
        mContext = context;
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
        // The position doubles as the id, so an id shifts when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_select_pay, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.pay_detail_tv_name);
            holder.mImg = (ImageView) convertView.findViewById(R.id.iv_select_bank);
            holder.mTvDes = (TextView) convertView.findViewById(R.id.pay_detail_tv_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name, the description and the logo are bound for every item, so a recycled row
        // never keeps values from its previous item.
        PayDetailBean payBean = data.get(position);
        if(!TextUtils.isEmpty(payBean.getPayment_name())){
            // The name is wrapped in a font tag so that Html.fromHtml renders it in #333333; an
            // empty or null name clears the view instead.
            String name = "<font color=\"" + "#333333" + "\">" + payBean.getPayment_name() + "</font>";
            holder.mTvName.setText(Html.fromHtml(name));
        } else {
            holder.mTvName.setText("");
        }
        // Unlike the name, the description is not checked first; TextView.setText treats null as
        // empty text.
        holder.mTvDes.setText(payBean.getPayment_desc());
        // ic_noheader shows until the logo arrives. Loading into a reused ImageView replaces any
        // request still pending from the row's previous item.
        Glide.with(mContext).load(payBean.getPayment_logo()).placeholder(R.drawable.ic_noheader).into(holder.mImg);

        return convertView;
    }

    /**
     * Caches the name, description and logo views found once at inflation.
     */
    class ViewHolder {
        public TextView mTvName;
        public TextView mTvDes;
        public ImageView mImg;
    }
}
