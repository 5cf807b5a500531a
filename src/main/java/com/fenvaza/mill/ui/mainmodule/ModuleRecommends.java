/*
 * Shows a vertical list of recommended items, each with a title, a time and a picture, and opens
 * an item's target when tapped. The constructor starts a fetch, and when the matching response
 * arrives onDataChanged parses its "detail" array into recommendList and attaches a fresh adapter.
 * The adapter binds rows from that list and tags each row with its position, and onClick reads the
 * same list to route the tap.
 */
package com.fenvaza.mill.ui.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.DiscoverRecommendResponse;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleRecommends extends BaseModule
{
    private RecyclerView recyclerView;

    /**
     * Replaced as a whole on each parsed response; the adapter and onClick both index it by
     * position, so it must match what the current adapter shows.
     */
    private List<DiscoverRecommendResponse> recommendList = new ArrayList<>();

    private String moduleParam;

    public ModuleRecommends(Context context, String tabStubValue, String stubValue){
        super(context,tabStubValue, stubValue);
        requestData();
    }

    @Override
    public void requestData()
    {
        ac.getRecommends(getNetworkHelper(),context);
    }

    @Override
    protected int getModuleLayoutId()
    {
        return R.layout.view_module_recycler;
    }

    @Override
    protected void initView(View view)
    {
        recyclerView = (RecyclerView) moduleView.findViewById(R.id.recycler_view);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // measure the items so the list can wrap its content
        lm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void onClick(View v)
    {
        // Without an account the tap only opens the login dialog; the cast means context must be
        // an Activity.
        if(Utility.getAccount(context) == null){
            Intent intent = new Intent(context, DialogLoginActivity.class);
            intent.putExtra("extra_data_point_source","活动");
            ((Activity) context).startActivity(intent);
        }else{
            // The tag is the row position stored in onBindViewHolder.
            int pos = (int) v.getTag();
            // Rows whose target_url is null or empty do nothing when tapped, and no click is
            // recorded.
            if (!TextUtils.isEmpty(recommendList.get(pos).target_url))
            {
                Intent intent = new Intent(context, RouterActivity.class);
                intent.putExtra(RouterActivity.TARGET, recommendList.get(pos).target_url);
                onClickBuriedPoint(String.valueOf(recommendList.get(pos).id));
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onDataChanged(ResponseBean result,String urls)
    {
        // Only the response for this exact path and version string is handled; any other URL is
        // ignored.
        if ("module_data/find_recommends.json?ver=2.5.3".equals(urls))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(result.getData());
                String moduleDetail = jsonObject.getString("detail");
                recommendList = JSON.parseArray(moduleDetail, DiscoverRecommendResponse.class);
                // A new adapter is set on every response rather than notifying the old one, so the
                // list is rebound from scratch.
                recyclerView.setAdapter(new RecommendAdapter());
            } catch (JSONException e)
            {
                // If parsing fails, recommendList and the adapter keep their previous content.
                e.printStackTrace();
            }
        }
    }

    private void calcImageViewSize(ImageView mIvActivityPic,Bitmap activityPic)
    {
        // Fits the picture to the screen width less 16dp on each side and scales the height by the
        // bitmap's aspect ratio; e.g. a 1080px screen where 16dp is 48px gives 1080 - 96 = 984px,
        // and a 600x300 bitmap gives rate 0.5 and height 492.
        int width = DensityUtils.getDisplayWidth((Activity) context);
        int margin = DensityUtils.dip2px(context, 16);
        width -= margin * 2;
        int height;

        // A null bitmap leaves the view's layout size unchanged.
        if(activityPic != null)
        {
            Float rate = (Float.valueOf(activityPic.getHeight())) / (Float.valueOf(activityPic.getWidth()));
            height = (int) (rate * width);
            ViewGroup.LayoutParams params = mIvActivityPic.getLayoutParams();
            params.width = width;
            params.height = height;
            mIvActivityPic.setLayoutParams(params);
        }
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder>
    {
        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new RecommendViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_module_recommend, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecommendViewHolder holder, int position)
        {
            DiscoverRecommendResponse recommendResponse = recommendList.get(position);
            holder.txtTitle.setText(recommendResponse.title);
            holder.txtTime.setText(recommendResponse.create_time);
            if (holder.imgTarget != null)
            {
                // A recycled holder may still have a load in flight for an earlier row; clearing
                // it keeps that bitmap from landing in this row.
                Glide.clear(holder.imgTarget);
            }
            holder.imgTarget = Glide.with(context).load(recommendResponse.pic_url).asBitmap().into(new SimpleTarget<Bitmap>()
            {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    // Resizes before setting the bitmap so the picture shows at the scaled size.
                    calcImageViewSize(holder.img, resource);
                    holder.img.setImageBitmap(resource);

                }
            });
            // onClick reads this tag to find the item, so it must be the current position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(ModuleRecommends.this);
        }

        @Override
        public int getItemCount()
        {
            return recommendList.size();
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder
    {
        public View itemView;
        public TextView txtTitle;
        public TextView txtTime;
        public ImageView img;
        public SimpleTarget<Bitmap> imgTarget;

        public RecommendViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            ViewGroup.LayoutParams layoutParams = txtTitle.getLayoutParams();
            // Title width is screen width less 32dp, the same total as the two 16dp side margins
            // used for the picture.
            layoutParams.width = DensityUtils.getDisplayWidth((Activity) context) - DensityUtils.dip2px(context, 32);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            img = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
