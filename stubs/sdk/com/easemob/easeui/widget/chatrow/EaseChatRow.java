// Stand-in for the EaseUI chat row base (not served here): inflates, binds and sets up one message row; a click goes to onBubbleClick.
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        onFindViewById();
        onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    /** Inflates the row layout into this view. */
    protected abstract void onInflatView();

    /** Looks up the child views. */
    protected abstract void onFindViewById();

    /** Fills the views from the message. */
    protected abstract void onSetUpView();

    /** Called when the message state changes. */
    protected abstract void onUpdateView();

    protected abstract void onBubbleClick();
}
