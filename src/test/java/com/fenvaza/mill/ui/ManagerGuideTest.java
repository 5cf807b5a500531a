package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenvaza.R;
import com.fenvaza.mill.ui.activities.loanManager.ManagerIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loan-manager guide, and its copy under another name. */
@RunWith(RobolectricTestRunner.class)
public class ManagerGuideTest {

    @Test
    public void threePagesThenTheDownloadPage() {
        ManagerGuideActivity guide = Robolectric.buildActivity(ManagerGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(R.drawable.dot, shadowOf(guide.findViewById(R.id.btn_dot2).getBackground()).getCreatedFromResId());
        guide.findViewById(R.id.image_submit).performClick();
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.qq.com/#id=detail&appid=APP_ID", web.getStringExtra("url"));
    }

    @Test
    public void theIntroCopyEndsInTheMainFrame() {
        ManagerIntroActivity intro = Robolectric.buildActivity(ManagerIntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        ((android.view.View) org.robolectric.util.ReflectionHelpers.getField(intro, "mGuide2")).performClick();
        assertEquals(FrameActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
