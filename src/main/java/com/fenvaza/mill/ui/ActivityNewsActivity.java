/*
 * Shows a tabbed news screen: a ViewPager holds one NewsFragment per entry in TITLES and is linked
 * to a TabLayout, so tabs and pages stay in step. Views are injected through the ContentView and
 * ContentWidget annotations, and only initView does any work. Each fragment learns which category
 * it shows from a "title" argument.
 */
package com.fenvaza.mill.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.fragments.NewsFragment;

@ContentView(R.layout.activity_news)
public class ActivityNewsActivity extends NewBaseActivity {

    @ContentWidget(R.id.tabLayout)
    TabLayout tabLayout;

    @ContentWidget(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Array order fixes both tab order and page index; its length of four is what getCount
     * returns.
     */
    private static final String[] TITLES =
            new String[]{"推荐", "热门", "行业", "专栏"};

    @Override
    public void initTop() {

    }

    @Override
    public void initView() {

        // With four pages, a limit of 3 keeps every page within reach of any other, so fragments
        // are not torn down when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // Runs after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {

    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The adapter calls this only when no fragment exists yet for that position; the
            // "title" argument tells the fragment which category to load.
            NewsFragment fragment = new NewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", TITLES[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return TITLES[position];
        }

    }
}
