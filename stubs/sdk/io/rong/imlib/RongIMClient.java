// Stand-in for the RongIM client library (not served here): never connects and keeps no conversations.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class RongIMClient {

    /**
     * No conversation is ever stored locally, so there is nothing to remove.
     */
    public void removeConversation(Conversation.ConversationType conversationType, String targetId, ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    /**
     * There is no connection to close.
     */
    public void disconnect() {
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * No error is ever reported by this stand-in.
     */
    public enum ErrorCode {
    }
}
