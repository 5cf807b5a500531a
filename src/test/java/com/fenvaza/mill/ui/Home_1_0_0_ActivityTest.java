package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.bean.common.LoanAmountFilterBean;
import com.fenvaza.mill.http.response.model.ModuleData;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.adapters.common.LoanAmountFilterAdapter;
import com.fenvaza.mill.ui.adapters.common.ModuleLoanAmountFilterAdapter;
import com.fenvaza.mill.ui.mainmodule.ModuleDiscoverActivity;
import com.fenvaza.mill.ui.mainmodule.ModuleMineActivity;
import com.fenvaza.mill.ui.mainmodule.ModuleMineMenu;
import com.fenvaza.mill.ui.mainmodule.ModuleMyInfoCard;
import com.fenvaza.mill.ui.mainmodule.ModuleRecommends;
import com.fenvaza.mill.ui.mainmodule.ModuleSquareMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older home screen and the module versions of discover and mine, started from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class Home_1_0_0_ActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    @Test
    public void theOldHomeShowsPlatformsAmountRangesAndRecordsFromTheServer() {
        Home_1_0_0_Activity home = (Home_1_0_0_Activity) ScreenSteps.start(Home_1_0_0_Activity.class, new Intent(app, Home_1_0_0_Activity.class));
        ListView platforms = (ListView) home.findViewById(R.id.ll_home_iou_refreshListView);
        GridView amounts = (GridView) home.findViewById(R.id.gv_loan_amount_filter);
        assertTrue(TestHost.idleUntil(() -> platforms.getAdapter() != null && amounts.getAdapter().getCount() == 3));
        assertTrue(ScreenSteps.texts(platforms).contains("闪电借"));
        assertTrue(((TextView) home.findViewById(R.id.tv_online_count)).getText().toString().startsWith("在线人数: "));
        // the amount ranges of the server's filters: "0 ~ 2000元" … "10000以上"
        assertTrue(TestHost.idleUntilAnswered());
        List<String> ranges = ScreenSteps.texts(amounts);
        assertTrue(ranges.toString(), ranges.containsAll(Arrays.asList("2000", "10000", "以上")));
        assertTrue(((LinearLayout) home.findViewById(R.id.ll_loan_amount_filter)).getVisibility() == View.VISIBLE);

        ScreenSteps.nextStarted(app);
        amounts.performItemClick(amounts.getChildAt(2), 2, 2);
        Intent list = ScreenSteps.nextStarted(app);
        assertEquals(IouRecommandListAce.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("amountId"));
        home.findViewById(R.id.rl_strategy).performClick();
        assertEquals(URLs.getIpHost() + "h5/iou/home/loanGuide.html", ScreenSteps.nextStarted(app).getStringExtra("url"));
        home.findViewById(R.id.ll_loan_mass).performClick();
        assertEquals(IouRecommandListAc.class.getName(), ScreenSteps.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void aPlatformTapOpensItsPage() {
        Home_1_0_0_Activity home = (Home_1_0_0_Activity) ScreenSteps.start(Home_1_0_0_Activity.class, new Intent(app, Home_1_0_0_Activity.class));
        ListView platforms = (ListView) home.findViewById(R.id.ll_home_iou_refreshListView);
        assertTrue(TestHost.idleUntil(() -> platforms.getAdapter() != null && ScreenSteps.texts(platforms).contains("闪电借")));
        shadowOf(app).clearNextStartedActivities();
        platforms.performItemClick(null, 0, 0);
        Intent web = ScreenSteps.nextStarted(app);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.loanapp.example/lp/1.html", web.getStringExtra("url"));
    }

    @Test
    public void aRowReusedAfterAnOpenRangeShowsItsFirstBoundAgain() {
        LoanAmountFilterBean open = new LoanAmountFilterBean();
        LoanAmountFilterBean from = new LoanAmountFilterBean();
        from.setAmount_min(5000);
        LoanAmountFilterAdapter adapter = new LoanAmountFilterAdapter(app, new ArrayList<LoanAmountFilterBean>(Arrays.asList(open, from)));
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_amount_first).getVisibility());
        row = adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_amount_first).getVisibility());
        assertEquals("5000", ((TextView) row.findViewById(R.id.tv_amount_first)).getText().toString());

        ModuleData none = new ModuleData();
        ModuleData upTo = new ModuleData();
        upTo.amountMax = "3000";
        ModuleLoanAmountFilterAdapter moduleAdapter = new ModuleLoanAmountFilterAdapter(app, new ArrayList<ModuleData>(Arrays.asList(none, upTo)));
        View moduleRow = moduleAdapter.getView(1, moduleAdapter.getView(0, null, null), null);
        assertEquals(View.VISIBLE, moduleRow.findViewById(R.id.tv_amount_first).getVisibility());
        assertEquals("3000", ((TextView) moduleRow.findViewById(R.id.tv_amount_first)).getText().toString());
    }

    @Test
    public void theModuleVersionsOfDiscoverAndMineStackTheirTabsModules() {
        ModuleDiscoverActivity discover = (ModuleDiscoverActivity) ScreenSteps.start(ModuleDiscoverActivity.class, new Intent(app, ModuleDiscoverActivity.class));
        LinearLayout discoverContent = (LinearLayout) discover.findViewById(R.id.ll_content);
        assertTrue(TestHost.idleUntil(() -> discoverContent.getChildCount() == 2
                && ScreenSteps.texts(discoverContent).contains("借款计算器")));
        assertTrue(discoverContent.getChildAt(0) instanceof ModuleSquareMap);
        assertTrue(discoverContent.getChildAt(1) instanceof ModuleRecommends);

        ModuleMineActivity mine = (ModuleMineActivity) ScreenSteps.start(ModuleMineActivity.class, new Intent(app, ModuleMineActivity.class));
        LinearLayout mineContent = (LinearLayout) mine.findViewById(R.id.ll_content);
        assertTrue(TestHost.idleUntil(() -> mineContent.getChildCount() == 2
                && ScreenSteps.texts(mineContent).contains("设置")));
        assertTrue(mineContent.getChildAt(0) instanceof ModuleMyInfoCard);
        assertTrue(mineContent.getChildAt(1) instanceof ModuleMineMenu);
        assertEquals(View.VISIBLE, mineContent.findViewById(R.id.ll_unlogin).getVisibility());
    }
}
