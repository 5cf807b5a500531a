// Stand-in for the RongIM list row model (not served here).
package io.rong.imkit.model;

import android.net.Uri;

public class UIConversation {
    private String conversationTargetId;
    private int unReadMessageCount;
    private UnreadRemindType unReadType = UnreadRemindType.REMIND_WITH_COUNTING;
    private Uri iconUrl;
    private String uiConversationTitle;
    private CharSequence conversationContent;
    private long uiConversationTime;

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public UnreadRemindType getUnReadType() {
        return unReadType;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public CharSequence getConversationContent() {
        return conversationContent;
    }

    public long getUIConversationTime() {
        return uiConversationTime;
    }

    public enum UnreadRemindType {
        REMIND_WITH_COUNTING
    }
}
