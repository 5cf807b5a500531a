package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.fragment.IouInFragment;
import com.fenvaza.mill.fragment.IouOutFragment;
import com.fenvaza.mill.fragment.IouRequestFragment;
import com.fenvaza.mill.http.response.model.IousResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IOU folder's three tabs list what the user borrowed, lent and still asks for; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class IouFolderOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ListView tab(IouFolderActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return LegacyUser.find(f.getView(), ListView.class);
            }
        }
        throw new AssertionError(type.getName());
    }

    private static int rows(ListView l) {
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void tabsListTheUsersIousAndOpenTheDetail() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        LegacyUser.post("ioup2p/create_nolender.json", borrower.getToken(), "money", "300", "reason", "周转",
                "expire_days", "7", "profit_percent", "1");
        Utility.saveAccount(app, borrower);

        IouFolderActivity a = Robolectric.buildActivity(IouFolderActivity.class).setup().get();
        // a tab loads when it is shown: the second one (borrowed) first
        ListView in = tab(a, IouInFragment.class);
        assertTrue(TestHost.idleUntil(() -> rows(in) == 1));
        IousResponse borrowed = (IousResponse) in.getAdapter().getItem(in.getHeaderViewsCount());
        assertEquals(lender.getUserId(), borrowed.lender_user_id);
        a.findViewById(R.id.iou_request).performClick();
        ListView asks = tab(a, IouRequestFragment.class);
        assertTrue(TestHost.idleUntil(() -> rows(asks) == 1));
        assertEquals("300.0", String.valueOf(((IousResponse) asks.getAdapter().getItem(asks.getHeaderViewsCount())).money));
        a.findViewById(R.id.iou_out_tv).performClick();
        ListView out = tab(a, IouOutFragment.class);
        assertTrue(TestHost.idleUntil(() -> rows(out) == 0));

        in.performItemClick(null, in.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(IouDetailHaveLender_103_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(borrowed.id, detail.getStringExtra("id"));
    }
}
