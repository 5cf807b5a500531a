/*
 * Lists recommended discover entries, each with a title, creation time and banner image. Views are
 * recycled through a ViewHolder stored as the view's tag. Banners are fetched as bitmaps with
 * Glide. When one arrives, the image view is resized to the screen width minus a 15dp margin on
 * each side, with its height scaled to the bitmap's aspect ratio. The Activity supplies screen
 * metrics for this sizing, while the Context drives inflation and Glide.
 */
package com.fenvaza.mill.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.DiscoverRecommendResponse;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDiscoverRecomListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list. The adapter then shares
     * that list object, so changes made by the caller show after notifyDataSetChanged.
     */
    private List<DiscoverRecommendResponse> mRecommendList = new ArrayList<DiscoverRecommendResponse>();
    private LayoutInflater mInflater;
    private Context mContext;
    private Activity activity;

    public NewDiscoverRecomListAdapter(Context context, List<DiscoverRecommendResponse> list, Activity activity) {
        this.mContext = context;
        this.mRecommendList = list;
        this.mInflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mRecommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_discover_recommend,
                    null);
            // The ListView calls getView only for positions below getCount, so the list is
            // non-empty whenever this runs from the ListView.
            if (mRecommendList.size() != 0){
                holder.tv_message_name = (TextView) convertView
                        .findViewById(R.id.tv_message_name);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.iv_message_banner = (ImageView) convertView
                        .findViewById(R.id.iv_message_banner);
                convertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_message_name.setText(mRecommendList.get(position).title);

        holder.tv_time.setText(mRecommendList.get(position).create_time);

        // pic_url is final so that the Glide callback can compare it with the tag once the bitmap
        // arrives.
        final String pic_url = mRecommendList.get(position).pic_url;

        // The target captures a holder that may be reused for a later position, so the image view
        // is tagged with its current url and a load for any other url is ignored.
        holder.iv_message_banner.setTag(pic_url);
        Glide.with(mContext).load(pic_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The tag holds the very String object set above, so != compares identity, and a
                // later position sets a different object.
                if (holder.iv_message_banner.getTag() != pic_url) {
                    return;
                }
                // The view is resized before the bitmap is set, so it lays out at its final size.
                calcImageViewSize(pic_url, holder.iv_message_banner, resource);
                holder.iv_message_banner.setImageBitmap(resource);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_message_name;
        public TextView tv_time;
        public ImageView iv_message_banner;
    }

    /**
     * Example: a 1080px screen with 15dp equal to 45px gives picWidth 990. A 600x300 bitmap has
     * ratio 0.5, giving a height of 495. The width is always the screen width minus the two
     * margins, whatever the bitmap's own width.
     */
    private void calcImageViewSize(String picUrl, ImageView mIvActivityPic, Bitmap activityPic) {
        int screenWidth = DensityUtils.getDisplayWidth(activity);
        int gapWidth = DensityUtils.dip2px(activity, 15);               // 间距 ＝ 15DP
        int picWidth = screenWidth - gapWidth * 2;
        // A null bitmap leaves the layout params unchanged.
        if (activityPic != null) {
            Float count = Float.valueOf(activityPic.getHeight()) / Float.valueOf(activityPic.getWidth());
            Float heightFloat = Float.valueOf(picWidth) * count;
            ViewGroup.LayoutParams params = mIvActivityPic.getLayoutParams();
            params.width = picWidth;
            // intValue truncates toward zero, so 495.9 becomes 495.
            params.height = heightFloat.intValue();
            mIvActivityPic.setLayoutParams(params);
        }
    }
}
