/*
 * Renders each row of a chat conversation list with a custom layout instead of the library's
 * default row. newView only inflates the row layout. bindView then finds that row's views and
 * fills them from one UIConversation: the unread badge, a tag frame, the avatar loaded through
 * Glide, the title, the last message and its formatted time. The conversation whose target ID or
 * title equals SystemParams.RONGYUN_KEFU hides the tag frame and shows a fixed title.
 */
package com.fenvaza.mill.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.core.SystemParams;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.TimeUtils;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.HashMap;

public class MyConversationListAdapterEx extends ConversationListAdapter {
    private Context context;
    private HashMap<String, String> map = new HashMap<String, String>();

    public MyConversationListAdapterEx(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // Views are looked up on every bind rather than cached, so each call works on whatever row
        // view it is given.
        ImageView RongPic = (ImageView) v.findViewById(R.id.rongyun_pic);
        TextView RongTitle = (TextView) v.findViewById(R.id.rongyun_title);
        TextView RongContext = (TextView) v.findViewById(R.id.rongyun_content);
        TextView RongTime = (TextView) v.findViewById(R.id.rongyun_time);
        ImageView img_icon = (ImageView) v.findViewById(R.id.rc_unread_message_icon);
        TextView tv_message = (TextView) v.findViewById(R.id.rc_unread_message);
        FrameLayout img_tag = (FrameLayout) v.findViewById(R.id.frame_creditmanager);
        //获取当前会话的目标ID
        String user = data.getConversationTargetId().toString();
        //对红点进行判断
        if (data.getUnReadMessageCount() > 0) {
            img_icon.setVisibility(View.VISIBLE);
            if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                // Counts above 99 show a fixed string resource instead of the number. For example,
                // 120 unread shows that resource, while 7 shows "7".
                if (data.getUnReadMessageCount() > 99) {
                    tv_message.setText(context.getResources().getString(R.string.rc_message_unread_count));
                } else {
                    tv_message.setText(Integer.toString(data.getUnReadMessageCount()));
                }
                tv_message.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.rc_unread_count_bg);
            } else {
                // Any other remind type shows only the dot background, with no number.
                tv_message.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.rc_unread_remind_list_count);
            }
        } else {
            // Both badge views are hidden here so that a row view bound earlier with unread
            // messages does not keep its badge.
            img_icon.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
        }
        //如果不是客服ID则添加认证标记
        if(!user.equals(SystemParams.RONGYUN_KEFU)){
            img_tag.setVisibility(View.VISIBLE);
        }else{
            img_tag.setVisibility(View.GONE);
        }

        Glide.with(context).load(data.getIconUrl()).placeholder(R.drawable.kefu).into(RongPic);
        //客服会话的标题显示为客服小财神
        if(SystemParams.RONGYUN_KEFU.equals(data.getUIConversationTitle())){
            RongTitle.setText("客服小财神");
        }else{
            RongTitle.setText(data.getUIConversationTitle());
        }
        RongContext.setText(data.getConversationContent());
        RongTime.setText(io.rong.imkit.utils.TimeUtils.formatTime(data.getUIConversationTime()));
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // The view is inflated with the adapter's stored context and no parent, so position and
        // group go unused and the layout parameters of the row's root are not applied.
        View rongItemView = LayoutInflater.from(this.context).inflate(R.layout.rongyun_item, null);
        return rongItemView;
    }
}
