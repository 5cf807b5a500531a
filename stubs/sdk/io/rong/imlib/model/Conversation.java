// Stand-in for the RongIM conversation model (not served here).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
