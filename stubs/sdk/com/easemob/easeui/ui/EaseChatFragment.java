// Stand-in for the EaseUI chat fragment (not served here): lists the local messages with the peer in "userId"; no connection, so nothing new arrives.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> texts = new ArrayList<String>();
        String userId = getArguments() == null ? null : getArguments().getString("userId");
        if (userId != null) {
            for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
                if (message.getBody() instanceof TextMessageBody) {
                    texts.add(((TextMessageBody) message.getBody()).getMessage());
                }
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
        return listView;
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
