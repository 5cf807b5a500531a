// Stand-in for the EaseUI conversation list view (not served here): one row per conversation with the peer and the last text.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            String text = last != null && last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "";
            row.setText(conversation.getUserName() + "\n" + text);
            return row;
        }
    };

    public EaseConversationList(Context context) {
        super(context);
    }

    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
