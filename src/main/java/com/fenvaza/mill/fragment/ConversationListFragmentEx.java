/*
 * Conversation list from the io.rong IM kit with its adapter swapped: onResolveAdapter returns a
 * MyConversationListAdapterEx built from the given context.
 */
package com.fenvaza.mill.fragment;

import android.content.Context;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 融云 - 会话列表
 */
public class ConversationListFragmentEx extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
       return new MyConversationListAdapterEx(context);
    }
}
