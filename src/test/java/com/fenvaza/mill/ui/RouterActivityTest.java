package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapActivity;
import com.fenvaza.mill.ui.activities.loanManager.MyCreditManagerActivity;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** iouapp:// links and web links open their screens. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    /** Routes target as a module tap does; returns the screen started (null if none). */
    private Intent route(String target) {
        ScreenSteps.nextStarted(app);
        Intent intent = new Intent(app, RouterActivity.class);
        intent.putExtra(RouterActivity.TARGET, target);
        Activity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        assertTrue(router.isFinishing());
        return ScreenSteps.nextStarted(app);
    }

    private void assertOpens(Class<?> screen, String target) {
        Intent next = route(target);
        assertEquals(target, screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachLinkOpensItsScreen() {
        TestHost.logIn(app, TestHost.newMobile());
        assertOpens(SettingActivity.class, "iouapp://mine_config");
        assertOpens(TransitsActivity.class, "iouapp://mine_authentication");
        assertOpens(MyCreditManagerActivity.class, "iouapp://mine_contacted_manager");
        assertOpens(MyApplyActivity.class, "iouapp://myapply");
        assertOpens(ManagerGuideActivity.class, "iouapp://loanmanager_enter");
        assertOpens(LoginActivity.class, "iouapp://login");
        assertOpens(DialogLoginActivity.class, "iouapp://fast_login");
        assertOpens(CreatePublicIou_Activity.class, "iouapp://create_iou");
        assertOpens(SquareMapActivity.class, "iouapp://loansquare_map");
        assertOpens(HelpRecommendActivity.class, "iouapp://recommend_type");
        assertOpens(IouRecommandListAc.class, "iouapp://loanbook_type");
        assertOpens(ConversationListActivity.class, "iouapp://my_message");

        Intent credit = route("iouapp://mine_credit_info");
        assertEquals(ProfileInforAc.class.getName(), credit.getComponent().getClassName());
        assertEquals(Utility.getAccount(app).getUserId(), credit.getStringExtra("userId"));

        // query parameters of a platform list link become the list's filters
        Intent book = route("iouapp://loanbook_platform?identity_id=2&amount_id=3&title=%E5%AD%A6%E7%94%9F");
        assertEquals(IouRecommandListAce.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("id"));
        assertEquals("3", book.getStringExtra("amountId"));
        assertEquals("学生", book.getStringExtra("desc"));
        Intent recommend = route("iouapp://recommend_platform?identity_id=1&title=x");
        assertEquals("1", recommend.getStringExtra("jumpid"));

        // web links open the in-app browser
        Intent web = route("https://www.loanapp.example/article/1.html");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.loanapp.example/article/1.html", web.getStringExtra("url"));
    }

    @Test
    public void linksFromOutsideAndLoggedOutUsersAreHandled() {
        // messages need a login
        assertOpens(BlankLoginActivity.class, "iouapp://my_message");

        // a deep link arriving as the intent's data
        ScreenSteps.nextStarted(app);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("iouapp://recommend_type"));
        view.setClass(app, RouterActivity.class);
        Robolectric.buildActivity(RouterActivity.class, view).setup();
        assertEquals(HelpRecommendActivity.class.getName(), ScreenSteps.nextStarted(app).getComponent().getClassName());

        // the credit file and customer service need a login
        assertOpens(LoginActivity.class, "iouapp://mine_credit_info");
        assertOpens(LoginActivity.class, "iouapp://customer_service");

        // no target or an unknown host: nothing opens
        assertNull(route(""));
        assertNull(route("iouapp://no_such_page"));
    }
}
