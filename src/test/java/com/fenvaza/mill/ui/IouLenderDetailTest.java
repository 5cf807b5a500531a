package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The lender named on an IOU request opens it from the old IOU lists and agrees to lend. */
@RunWith(RobolectricTestRunner.class)
public class IouLenderDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The borrower asks the lender for 1000 yuan over 30 days; returns the IOU id. Leaves the lender logged in. */
    private String requestFromBorrower(Account lenderHolder[]) {
        Account borrower = LegacyUser.logIn(app);
        String t = borrower.getToken(), pwd = Utility.toMD5("135790");
        LegacyUser.post("user/create_pay_pwd.json", t, "pay_pwd", pwd);
        String iouId = LegacyUser.post("ioup2p/create_nolender.json", t, "money", "1000", "reason", "周转", "expire_days", "30",
                "profit_percent", "10").getJSONObject("data").getString("iou_id");
        Account lender = LegacyUser.logIn(app);
        LegacyUser.post("ioup2p/create_add_lender.json", t, "iou_id", iouId, "user_id", lender.getUserId(), "pay_pwd", pwd);
        lenderHolder[0] = borrower;
        return iouId;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private IouDetailHaveLender_103_Activity open(String iouId) {
        Intent intent = new Intent(app, IouDetailHaveLender_103_Activity.class).putExtra("isDetail", true).putExtra("id", iouId);
        ActivityController<IouDetailHaveLender_103_Activity> c = Robolectric.buildActivity(IouDetailHaveLender_103_Activity.class, intent);
        // on a device the action bar has built the menu before the reply comes; here the reply may come first
        c.get().onCreateOptionsMenu(new RoboMenu(app));
        IouDetailHaveLender_103_Activity a = c.setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast() + "/" + text(a, R.id.status_text), TestHost.idleUntil(() -> text(a, R.id.status_text).equals("待确认")));
        return a;
    }

    @Test
    public void lenderAgreesAndTheMoneyReachesTheBorrower() {
        Account[] borrower = new Account[1];
        String iouId = requestFromBorrower(borrower);
        Account lender = Utility.getAccount(app);
        LegacyUser.bindCard(lender, "6222020200998877665");
        lender.setIdentification(0x5);
        Utility.saveAccount(app, lender);

        IouDetailHaveLender_103_Activity a = open(iouId);
        assertEquals("1000.00元", text(a, R.id.lender_money_text));
        assertEquals("同意借款", text(a, R.id.primary_button));
        ((CheckBox) a.findViewById(R.id.agree_protocol_cb)).setChecked(true);
        a.findViewById(R.id.primary_button).performClick();
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        assertEquals("256", LegacyUser.post("ioup2p/get_detail.json", lender.getToken(), "id", iouId)
                .getJSONObject("data").getJSONObject("detail").getString("progress_status"));
        assertEquals("1000.00", LegacyUser.post("balance/get_balance.json", borrower[0].getToken())
                .getJSONObject("data").getJSONObject("detail").getString("available"));
    }

    @Test
    public void agreeingNeedsTheProtocolAndABoundCard() {
        String iouId = requestFromBorrower(new Account[1]);
        Account lender = Utility.getAccount(app);
        lender.setIdentification(0x1);
        Utility.saveAccount(app, lender);

        IouDetailHaveLender_103_Activity a = open(iouId);
        ((CheckBox) a.findViewById(R.id.agree_protocol_cb)).setChecked(false);
        a.findViewById(R.id.primary_button).performClick();
        assertEquals("请同意《打个借条借款协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.agree_protocol_cb)).setChecked(true);
        a.findViewById(R.id.primary_button).performClick();
        assertEquals("你还未绑定银行卡，现在去绑定？", ((TextView) a.confirmDialog.findViewById(android.R.id.title)).getText().toString());
    }
}
