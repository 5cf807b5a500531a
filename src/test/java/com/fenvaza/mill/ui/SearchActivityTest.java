package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old friend search finds a registered user by mobile and offers to add them. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void findsAUserByMobile() {
        Account other = LegacyUser.logIn(app);
        LegacyUser.logIn(app);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search)).setText(other.getMobile());
        a.findViewById(R.id.search_button).performClick();

        ListView list = a.findViewById(R.id.sort_list);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        java.util.List<String> texts = ScreenSteps.texts(adapter.getView(0, null, list));
        assertTrue(texts.toString(), texts.contains(other.getMobile()));
        assertTrue(texts.toString(), texts.contains("添加"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        LegacyUser.logIn(app);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        a.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
