// Stand-in for the Easemob chat manager (not served here): never connects, so every send fails through onError; conversations live in memory only.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    /** Error code reported for a send while there is no connection. */
    private static final int ERROR_NOT_CONNECTED = -1;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    /**
     * Returns the conversation with this user, creating an empty one on first use.
     */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Conversations that hold at least one message.
     */
    public synchronized List<EMConversation> getAllConversations() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getMsgCount() > 0) {
                list.add(conversation);
            }
        }
        return list;
    }

    /**
     * Messages are kept in memory only, so the conversation goes with its messages either way.
     */
    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_CONNECTED, "not connected to the chat server");
        }
    }
}
