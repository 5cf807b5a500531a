/*
 * Shows messages as cards in one of two modes, decided by the from field. When from is "home", a
 * compact home card is used, the sender line is hidden and start_time is shown. Otherwise the full
 * message card is used and create_time is shown. Both times are formatted as yyyy-MM-dd HH:mm:ss.
 * Each call inflates a new view, so no holder or recycling state is kept.
 */
package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.MessageResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MessageResponse> data;
    /**
     * This is the layout mode compared with "home" in getView. It starts as an empty string so
     * that equals is never called on null.
     */
    private String from = "";

    public MessageAdapter(Context context, List<MessageResponse> data) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageResponse messageResponse = data.get(position);
        View view;
        // The mode is checked twice: here to pick the layout, and again below to pick which
        // timestamp to show.
        if (from.equals("home")) {
            view = mInflater.inflate(R.layout.view_message_home_card, null);
        } else {
            view = mInflater.inflate(R.layout.view_message_card, null);
        }
        TextView mMessageFrom = (TextView) view
                .findViewById(R.id.tv_message_from);
        TextView mContent = (TextView) view
                .findViewById(R.id.tv_content);
        TextView mTime = (TextView) view
                .findViewById(R.id.tv_time);

        String message_from = "";
        String content = "";

        if (from.equals("home")) {
            mMessageFrom.setVisibility(View.GONE);
            // A new formatter is built on each call, so no formatter state is shared between rows.
            mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messageResponse.start_time));
        } else {
            mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messageResponse.create_time));
        }

        if (messageResponse != null) {
            message_from = messageResponse.nick_name;
            content = messageResponse.content;

            // The sender line is filled only when nick_name is non-empty. Its text is fixed and
            // does not take the value of nick_name.
            if (!TextUtils.isEmpty(message_from)) {
                mMessageFrom.setText("来自："
                        + "系统");
            }

            // Empty content leaves the layout's default text in place.
            if (!TextUtils.isEmpty(content)) {
                mContent.setText(content);
            }
        }
        return view;
    }
}
