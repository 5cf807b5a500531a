package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bill screen lists the repayment bills the backend made when a lender agreed to an IOU. */
@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The rows of a tab once its reply arrived. */
    private static View[] rows(Fragment tab, int count) {
        assertTrue(TestHost.idleUntil(() -> tab.getView() != null && LegacyUser.find(tab.getView(), ListView.class).getAdapter() != null
                && adapter(LegacyUser.find(tab.getView(), ListView.class)).getCount() == count));
        ListView list = LegacyUser.find(tab.getView(), ListView.class);
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            rows[i] = adapter(list).getView(i, null, list);
        }
        return rows;
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean header(View row) {
        return row.findViewById(R.id.item_bill_show_date).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheBorrowersBillToPay() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");

        BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
        View row = rows(a.fragments.get(0), 1)[0];
        assertEquals("熟人借条", text(row, R.id.item_bill_tv_type));
        assertEquals("待付款", text(row, R.id.item_bill_tv_status));
        assertEquals("-1010.00", text(row, R.id.item_bill_tv_money));
        assertTrue(header(row));
    }

    @Test
    public void monthHeadersBelongToTheListShown() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        Account user = LegacyUser.logIn(app);
        LegacyUser.lend(user, lender, "1000", "30");
        LegacyUser.lend(borrower, user, "500", "70");
        LegacyUser.lend(borrower, user, "200", "30");
        Utility.saveAccount(app, user);

        BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
        View[] pending = rows(a.fragments.get(0), 3);
        assertTrue(header(pending[0]));
        assertTrue(header(pending[1]));
        assertTrue(!header(pending[2]));

        a.findViewById(R.id.rl_yifu_tab).performClick();
        View paid = rows(a.fragments.get(1), 1)[0];
        assertEquals("-1010.00", text(paid, R.id.item_bill_tv_money));
        assertTrue(header(paid));
    }

    @Test
    public void showingATabAgainAfterLoadingMoreListsEachBillOnce() {
        Account borrower = LegacyUser.logIn(app);
        Account user = LegacyUser.logIn(app);
        for (int i = 0; i < 11; i++) {
            LegacyUser.lend(borrower, user, "100", "30");
        }

        BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
        Fragment pending = a.fragments.get(0);
        rows(pending, 10);
        PullToRefreshListView pull = LegacyUser.find(pending.getView(), PullToRefreshListView.class);
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ScreenSteps.drag(pull, 500, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        rows(pending, 11);

        a.findViewById(R.id.rl_yifu_tab).performClick();
        a.findViewById(R.id.rl_treat_tab).performClick();
        assertTrue(TestHost.idleUntilAnswered());
        assertEquals(10, adapter(list).getCount());
    }
}
