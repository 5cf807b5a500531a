// Stand-in for the RongIM kit (not served here): never connects; keeps the registered listeners and the user info cache.
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {
    private static final String TAG = "RongIM";
    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;

    private final RongIMClient client = new RongIMClient();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    public static RongIM getInstance() {
        return instance;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * Opens the conversation screen through its URI, as the kit does:
     * rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=..
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.name().toLowerCase())
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no conversation screen for " + uri);
        }
    }

    public void disconnect() {
        client.disconnect();
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
