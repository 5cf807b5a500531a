package com.fenvaza.mill.ui.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.ImageBucket;
import com.fenvaza.mill.http.response.model.ImageItem;
import com.fenvaza.mill.utils.DensityUtils;

import java.io.File;
import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名和张数
 */
public class ImageBucketAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity activity, List<ImageBucket> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cover;
        TextView name;
        if (convertView == null) {
            int padding = DensityUtils.dip2px(activity, 6f);
            int side = DensityUtils.getDisplayWidth(activity) / 2 - 4 * padding;
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LinearLayout.LayoutParams(side, side));
            name = new TextView(activity);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            cell.addView(name);
            convertView = cell;
        } else {
            cover = (ImageView) ((ViewGroup) convertView).getChildAt(0);
            name = (TextView) ((ViewGroup) convertView).getChildAt(1);
        }
        ImageBucket bucket = dataList.get(position);
        int count = bucket.imageList == null ? 0 : bucket.imageList.size();
        name.setText(bucket.bucketName + "(" + count + ")");
        String path = null;
        if (count > 0) {
            ImageItem first = bucket.imageList.get(0);
            path = first.thumbnailPath != null ? first.thumbnailPath : first.imagePath;
        }
        Glide.with(activity).load(path == null ? null : new File(path)).placeholder(R.drawable.icon_addpic_unfocused)
                .centerCrop().into(cover);
        return convertView;
    }
}
