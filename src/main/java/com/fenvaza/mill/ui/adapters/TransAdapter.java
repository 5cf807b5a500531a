/*
 * Supplies one row per TranSitsResponse record to a list widget. Each row loads the record's
 * picture URL with Glide, shows its status description and intro text, and shows a tag view only
 * when the tag field equals "1". The adapter keeps a reference to the caller's list, so row count
 * and content follow whatever that list holds when the widget asks.
 */
package com.fenvaza.mill.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.TranSitsResponse;

import java.util.ArrayList;

public class TransAdapter extends BaseAdapter {

    private ArrayList<TranSitsResponse> tranlist = new ArrayList<TranSitsResponse>();
    private Context context;

    public TransAdapter(Context context, ArrayList<TranSitsResponse> tranlist) {
        this.context = context;
        // Replaces the empty list from the field initializer with the caller's list, so a null
        // argument makes getCount throw.
        this.tranlist = tranlist;
    }

    @Override
    public int getCount() {
        return tranlist.size();
    }

    @Override
    public Object getItem(int position) {
        return tranlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they shift when the list is reordered or trimmed.
        return position;
    }

    /**
     * The lint suppressions cover the holder-pattern warning and the warning for inflating with a
     * null parent.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_configuration, null);
        ImageView mItemConfigurationIcon = (ImageView) view
                .findViewById(R.id.item_configuration_icon);
        TextView mTvState = (TextView) view.findViewById(R.id.tv_zhima_state);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_zhima_content);
        TextView mItemConfigurationTag = (TextView) view.findViewById(R.id.item_configuration_tag);


        Glide.with(context)
                .load(tranlist.get(position).getAuth_pic())
                .into(mItemConfigurationIcon);
        mTvState.setText(tranlist.get(position).getAuth_status_desc());
        mTvContent.setText(tranlist.get(position).getAuth_intro());
        // Calling equals on the literal tolerates a null tag value; null or any value other than
        // "1" hides the tag.
        if ("1".equals(tranlist.get(position).getAuth_tag_pic())) {
            mItemConfigurationTag.setVisibility(View.VISIBLE);
        } else {
            // GONE also gives the tag's layout space back to the row.
            mItemConfigurationTag.setVisibility(View.GONE);
        }
        return view;
    }
}
