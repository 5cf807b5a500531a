package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J63: the old discover menu served by the backend, the old suggestion chat, and the about page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSuggestOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void discoverListsTheMenuAndOpensAnItem() {
        LegacyUser.logIn(app);
        DiscoverActivity a = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        ListView menu = a.findViewById(R.id.menu_list);
        assertTrue(TestHost.idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2));
        assertEquals("借条攻略", a.menuItems.get(0).getTitle());
        menu.performItemClick(null, 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.loanapp.example/h5/iou/strategy.html", web.getStringExtra("url"));
    }

    @Test
    public void suggestionGoesToTheChatAndAnEmptyOneIsRefused() {
        LegacyUser.logIn(app);
        SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ListView chat = a.findViewById(R.id.suggest_chat_list);
        int before = chat.getAdapter().getCount();
        a.findViewById(R.id.send).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.input_suggest),
                ((TextView) alert.findViewById(android.R.id.title)).getText().toString());

        ((EditText) a.findViewById(R.id.suggest_input)).setText("希望增加分期还款");
        a.findViewById(R.id.send).performClick();
        assertEquals(before + 1, chat.getAdapter().getCount());
        assertEquals("", ((EditText) a.findViewById(R.id.suggest_input)).getText().toString());
        // the customer-service IM has no connection here
        assertTrue(TestHost.idleUntil(() -> "消息发送失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutOpensWithItsText() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.textView2)).getText().toString().contains("人人都是银行家"));
    }
}
