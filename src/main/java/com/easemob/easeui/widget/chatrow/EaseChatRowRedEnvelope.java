/*
 * Shows a chat message bubble using a received or a sent layout, picked by message direction, and
 * fills it with the text body after smiley spans are applied. Tapping the bubble shows a fixed
 * toast.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseSmileUtils;

/**
 * 显示文本的气泡 EaseChatRowText
 */
public class EaseChatRowRedEnvelope extends EaseChatRowText{

    private TextView contentView;
    private ImageView imageView;
	public EaseChatRowRedEnvelope(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
	    // Any direction other than RECEIVE gets the sent layout. Passing this as root attaches the
	    // inflated views to the row.
	    inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_red_envelope : R.layout.ease_row_sent_red_envelope, this);
	}

	@Override
	protected void onFindViewById() {
	    // Both layouts are expected to define R.id.image and R.id.tv_chatcontent. The lookup runs
	    // against whichever layout onInflatView attached.
	    imageView = ((ImageView) findViewById(R.id.image));
	    contentView = (TextView) findViewById(R.id.tv_chatcontent);
	}
	

	@Override
    public void onSetUpView() {
        // The cast assumes a TextMessageBody. Any other body type throws ClassCastException here.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        contentView.setText(span, BufferType.SPANNABLE);
    }
	

	@Override
	protected void onUpdateView() {
	    // Refreshes every row through the shared adapter, not just this one.
	    adapter.notifyDataSetChanged();
	}

	@Override
	protected void onBubbleClick() {
		Toast.makeText(context, "默认Toast样式", Toast.LENGTH_SHORT).show();
	}
}
