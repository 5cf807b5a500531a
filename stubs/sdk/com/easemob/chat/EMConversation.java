// Stand-in for the Easemob conversation (not served here): single chats kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    /**
     * Only single chats are created here.
     */
    public boolean isGroup() {
        return false;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
