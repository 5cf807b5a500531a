// Stand-in for the EaseUI conversation list fragment (not served here): never connected, so it shows the error row over the local (empty) list.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected LinearLayout errorItemContainer;
    protected EaseConversationList conversationListView;
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        errorItemContainer = new LinearLayout(getActivity());
        errorItemContainer.setOrientation(LinearLayout.VERTICAL);
        errorItemContainer.setVisibility(View.GONE);
        conversationListView = new EaseConversationList(getActivity());
        root.addView(errorItemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
    }

    protected void setUpView() {
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        // there is never a connection to the chat server
        onConnectionDisconnected();
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    /**
     * Conversations with messages, latest first.
     */
    private List<EMConversation> loadConversationList() {
        List<EMConversation> list = EMChatManager.getInstance().getAllConversations();
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }
}
