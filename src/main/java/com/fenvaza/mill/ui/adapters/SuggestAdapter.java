package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.model.Suggest;
import com.fenvaza.mill.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 客服对话：时间，头像和气泡；自己发的靠右，客服的靠左
 */
public class SuggestAdapter extends BaseAdapter {

    private final Context context;
    private final List<Suggest> messages;

    public SuggestAdapter(Context context, List<Suggest> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Suggest message = messages.get(position);
        int padding = DensityUtils.dip2px(context, 10f);
        int size = DensityUtils.dip2px(context, 36f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding / 2);

        TextView time = new TextView(context);
        time.setTextSize(12);
        time.setTextColor(0xFF999999);
        time.setGravity(Gravity.CENTER);
        time.setText(message.getCreatetime() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(message.getCreatetime()));
        root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(message.isMe() ? Gravity.RIGHT : Gravity.LEFT);
        ImageView head = new ImageView(context);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(message.getHeadPic())
                .placeholder(message.isMe() ? R.drawable.ic_noheader : R.drawable.kefu).into(head);
        TextView content = new TextView(context);
        content.setText(message.getContent());
        content.setTextColor(0xFF333333);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(DensityUtils.dip2px(context, 6f));
        bubble.setColor(message.isMe() ? 0xFFA0E75A : 0xFFFFFFFF);
        content.setBackgroundDrawable(bubble);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = padding;
        contentParams.rightMargin = padding;
        if (message.isMe()) {
            row.addView(content, contentParams);
            row.addView(head, new LinearLayout.LayoutParams(size, size));
        } else {
            row.addView(head, new LinearLayout.LayoutParams(size, size));
            row.addView(content, contentParams);
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
