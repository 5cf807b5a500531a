/*
 * Shows the user's applications in four swipeable tabs. Each tab holds a PlatFromApplyFragment
 * filtered by a status key. The tab strip is wired to the ViewPager, and a full-screen guide popup
 * can be shown over it.
 */
package com.fenvaza.mill.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenvaza.R;
import com.fenvaza.mill.ui.enums.applyPlatform.ApplyTypeEnum;

public class MyApplyActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private TabAdapter mTabAdapter;

    /**
     * Parallel arrays: index i gives both tab i's title and the TYPE argument of its fragment.
     */
    private static final String[] TAB_NAMES = new String[]{"全部申请", "申请中", "已到账", "未借到"};
    private static final String[] TAB_KEY = new String[]{ApplyTypeEnum.ALL.status, ApplyTypeEnum.APPLYING.status, ApplyTypeEnum.HAS_TRANSFERED.status, ApplyTypeEnum.APPLY_FAILED.status};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initViews, because initViews uses mViewPager and tabLayout,
        // which findView assigns.
        setContentView(R.layout.my_apply_activity);
        findView();
        initViews();
        super.onCreate(savedInstanceState);

    }

    protected void findView() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("我的申请");
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_tab);
        // A limit of 3 with four pages keeps every tab's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);


    }

    public void initViews() {
        mTabAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
        tabLayout.setupWithViewPager(mViewPager);

    }


    private class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The pager asks only for positions 0 to getCount() - 1, and each one gets a new
            // fragment whose TYPE is the status key for that index.
            if (position <= TAB_NAMES.length) {
                fragment = new PlatFromApplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", TAB_KEY[position]);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_NAMES[position];
        }

        @Override
        public int getCount() {
            return TAB_NAMES.length;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            // The home arrow closes the activity, and the event is still passed on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private PopupWindow guideWindow;

    /**
     * The popup is created on first use and reused after that. A call while it is showing returns
     * at once. It covers the whole screen, and a tap anywhere on it dismisses it. mViewPager only
     * supplies the window to anchor it to.
     */
    public void showGuideWindow() {
        if (guideWindow != null && guideWindow.isShowing()) return;
        if (guideWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.apply_list_guide, null);
            guideWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guideWindow != null && guideWindow.isShowing()) {
                        guideWindow.dismiss();
                    }
                }
            });
        }
        guideWindow.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
    }


}
