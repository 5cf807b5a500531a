package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A revoked IOU request goes to the waste basket, where a long press deletes it for good. */
@RunWith(RobolectricTestRunner.class)
public class WasteBasketOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void revokedRequestIsListedThenDeleted() {
        Account me = LegacyUser.logIn(app);
        String iouId = LegacyUser.post("ioup2p/create_nolender.json", me.getToken(), "money", "800", "reason", "周转",
                "expire_days", "10", "profit_percent", "5").getJSONObject("data").getString("iou_id");
        Intent intent = new Intent(app, IouDetailNoLender_103_Activity.class).putExtra("id", iouId);
        IouDetailNoLender_103_Activity detail = Robolectric.buildActivity(IouDetailNoLender_103_Activity.class, intent)
                .setup().get();
        assertTrue(TestHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.money)).getText().toString().equals("800.00元")));
        shadowOf(detail).clickMenuItem(R.id.revoke_iou);
        detail.dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(detail::isFinishing));
        assertEquals("借款请求已撤销", ShadowToast.getTextOfLatestToast());

        NewWasteActivity waste = Robolectric.buildActivity(NewWasteActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) waste.findViewById(2131362182)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> waste.items.size() == 1));
        assertEquals(iouId, waste.items.get(0).id);
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, waste.items.size());
        assertEquals("借条不存在", LegacyUser.post("ioup2p/get_detail.json", me.getToken(), "id", iouId).getString("message"));
    }
}
