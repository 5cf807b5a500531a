package com.fenvaza.mill.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.ImageItem;
import com.fenvaza.mill.ui.GvPhotos;
import com.fenvaza.mill.utils.DensityUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片网格：点击图片切换选中，选中的图片路径以 imageId 为键放在 map 中
 * 可选张数为 9 减去已有的张数（GvPhotos.isExchange 时只能选 1 张），超出时向 handler 发送
 * what 0（最多 9 张）或 what 1（最多 1 张），选中数变化时回调 TextCallback
 */
public class ImageGridAdapter extends BaseAdapter {

    private static final int MAX_PICTURES = 9;

    private final Activity activity;
    private final List<ImageItem> dataList;
    private final Handler mHandler;
    private TextCallback textCallback;
    /** imageId 到图片路径 */
    public Map<String, String> map = new LinkedHashMap<String, String>();

    public ImageGridAdapter(Activity activity, List<ImageItem> dataList, Handler mHandler) {
        this.activity = activity;
        this.dataList = dataList;
        this.mHandler = mHandler;
    }

    public void setTextCallback(TextCallback listener) {
        textCallback = listener;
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            int side = DensityUtils.getDisplayWidth(activity) / 3;
            FrameLayout cell = new FrameLayout(activity);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            holder.image = new ImageView(activity);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.check = new CheckBox(activity);
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            cell.addView(holder.check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
        Glide.with(activity).load(path == null ? null : new File(path)).placeholder(R.drawable.icon_addpic_unfocused)
                .centerCrop().into(holder.image);
        holder.check.setChecked(item.isSelected);
        holder.image.setColorFilter(item.isSelected ? Color.argb(80, 0, 0, 0) : Color.TRANSPARENT);
        final Holder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
                finalHolder.check.setChecked(item.isSelected);
                finalHolder.image.setColorFilter(item.isSelected ? Color.argb(80, 0, 0, 0) : Color.TRANSPARENT);
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        if (item.isSelected) {
            item.isSelected = false;
            map.remove(item.imageId);
        } else {
            int limit = GvPhotos.isExchange ? 1 : MAX_PICTURES - GvPhotos.drr.size();
            if (map.size() >= limit) {
                mHandler.sendEmptyMessage(GvPhotos.isExchange ? 1 : 0);
                return;
            }
            item.isSelected = true;
            map.put(item.imageId, item.imagePath);
        }
        if (textCallback != null) {
            textCallback.onListen(map.size());
        }
    }

    private static class Holder {
        ImageView image;
        CheckBox check;
    }

    /**
     * 选中张数变化的回调
     */
    public interface TextCallback {
        void onListen(int count);
    }
}
