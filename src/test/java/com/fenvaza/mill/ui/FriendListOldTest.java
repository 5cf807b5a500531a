package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.model.Account;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The old friend list shows the friends the backend keeps; a friend picked for a red packet goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class FriendListOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsFriendsAndHandsBackThePickedOne() {
        Account friend = LegacyUser.logIn(app);
        Account me = LegacyUser.logIn(app);
        LegacyUser.post("friend/modify_opt.json", me.getToken(), "uid", friend.getUserId(), "opt_type", "0");

        Intent intent = new Intent(app, FriendListActivity.class).putExtra("id", "red");
        FriendListActivity a = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.friend_list_view)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        InviterFriendBean row = (InviterFriendBean) list.getAdapter().getItem(1);
        assertEquals(friend.getMobile(), row.mobile);

        list.performItemClick(null, 1, 0);
        a.confirmDialog.findViewById(android.R.id.button1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(friend.getUserId(), shadowOf(a).getResultIntent().getStringExtra("user_id"));
    }
}
