/*
 * Lists recommendations, one row per RecommendResponse, showing the logo, title and intro of the
 * first entry in each item's nested list. A fresh row is inflated on every call and convertView is
 * never reused, so no view state carries over from one item to the next.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.RecommendResponse;

import java.util.ArrayList;

public class RecommendAdaper extends BaseAdapter{
    private Context context;
    /**
     * This empty list is replaced by the constructor's argument, which is stored by reference.
     */
    private ArrayList<RecommendResponse> relist = new ArrayList<>();

    public RecommendAdaper(Context context, ArrayList<RecommendResponse> relist) {
        this.context = context;
        this.relist = relist;
    }

    @Override
    public int getCount() {
        return relist.size();
    }

    @Override
    public Object getItem(int position) {
        return relist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = View.inflate(context, R.layout.item_reconmmend, null);

        ImageView mItemRecommendIcon = (ImageView) view.findViewById(R.id.item_recommend_icon);
        TextView mItemRecommendTitle = (TextView) view.findViewById(R.id.item_recommend_title);
        TextView mItemRecommendContent = (TextView) view.findViewById(R.id.item_recommend_content);
        // Each item's nested list must hold at least one entry, since only index 0 is read, for
        // the logo loaded by Glide and for the title and intro below.
        Glide.with(context).load(relist.get(position).getList().get(0).getLogo_url()).into(mItemRecommendIcon);

        mItemRecommendTitle.setText(relist.get(position).getList().get(0).getDesc());
        mItemRecommendContent.setText(relist.get(position).getList().get(0).getIntro());
        return view;
    }
}
