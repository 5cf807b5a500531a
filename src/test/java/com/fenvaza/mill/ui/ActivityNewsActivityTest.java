package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Four paged news lists and the news detail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNewsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    /** Tab title -> the list of that tab. */
    private static Map<String, RecyclerView> lists(ActivityNewsActivity news) {
        Map<String, RecyclerView> out = new HashMap<String, RecyclerView>();
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null) {
                out.put(f.getArguments().getString("title"), (RecyclerView) f.getView().findViewById(R.id.recycler_view));
            }
        }
        return out;
    }

    @Test
    public void eachTabListsItsNewsAndARowOpensTheArticle() {
        ActivityNewsActivity news = (ActivityNewsActivity) ScreenSteps.start(ActivityNewsActivity.class, new Intent(app, ActivityNewsActivity.class));
        assertTrue(TestHost.idleUntil(() -> lists(news).size() == 4
                && lists(news).get("推荐").getAdapter().getItemCount() == 2
                && lists(news).get("专栏").getAdapter().getItemCount() == 1
                && lists(news).get("热门").getAdapter().getItemCount() > 0
                && lists(news).get("行业").getAdapter().getItemCount() > 0));
        Map<String, RecyclerView> lists = lists(news);
        assertEquals(1, lists.get("热门").getAdapter().getItemCount());
        assertEquals(1, lists.get("行业").getAdapter().getItemCount());
        List<String> shown = ScreenSteps.texts(lists.get("推荐"));
        assertTrue(shown.toString(), shown.contains("本周热门借款平台盘点"));
        assertTrue(shown.contains("征信报告怎么看"));

        ScreenSteps.nextStarted(app);
        View row = lists.get("热门").getChildAt(0);
        row.performClick();
        Intent detail = ScreenSteps.nextStarted(app);
        assertEquals(ActivityNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("extra_id", 0));

        // the article counts this view
        ActivityNewsDetailActivity article = (ActivityNewsDetailActivity) ScreenSteps.start(ActivityNewsDetailActivity.class, detail);
        TextView time = (TextView) article.findViewById(R.id.tv_news_time);
        assertTrue(TestHost.idleUntil(() -> time.getText().length() > 0));
        assertEquals("小额借款还款攻略", ((TextView) article.findViewById(R.id.tv_news_title)).getText().toString());
        String first = time.getText().toString();
        assertTrue(first, first.startsWith("2017-06-17") && first.endsWith("浏览"));
        int hits = Integer.parseInt(first.substring(first.lastIndexOf(' ') + 1, first.length() - 2));
        ActivityNewsDetailActivity again = (ActivityNewsDetailActivity) ScreenSteps.start(ActivityNewsDetailActivity.class, detail);
        TextView time2 = (TextView) again.findViewById(R.id.tv_news_time);
        assertTrue(TestHost.idleUntil(() -> time2.getText().length() > 0));
        assertTrue(time2.getText().toString().endsWith(" " + (hits + 1) + "浏览"));
    }

    @Test
    public void anArticleThatIsGoneShowsTheServersMessage() {
        Intent intent = new Intent(app, ActivityNewsDetailActivity.class);
        intent.putExtra("extra_id", 404);
        intent.putExtra("extra_title", "旧资讯");
        ActivityNewsDetailActivity article = (ActivityNewsDetailActivity) ScreenSteps.start(ActivityNewsDetailActivity.class, intent);
        assertTrue(TestHost.idleUntil(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("旧资讯", ((TextView) article.findViewById(R.id.tv_news_title)).getText().toString());
        assertFalse(((TextView) article.findViewById(R.id.tv_news_time)).getText().length() > 0);
    }
}
