/*
 * Shows a purchase-history screen as a single-page ViewPager whose only page is a
 * MemberServiceHistoryFragment, with a title text acting as its tab. onCreate sets the layout,
 * then findView looks up the views, setOnListener wires them and initViews attaches the adapter,
 * in that order because each step uses what the one before found. Selecting page 0 performs a
 * click on the title, which marks it selected and moves the pager to page 0. The action bar's up
 * button closes the activity.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.ui.fragments.loanManager.MemberServiceHistoryFragment;

public class MemberServiceHistoryPagerActivity extends FragmentActivity {
    private TextView tvTitleFirst;
    private ViewPager mViewPager;
    private TabAdapter mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_service_history_pager);
        findView();
        setOnListener();
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    protected void findView() {
        getActionBar().setDisplayHomeAsUpEnabled(true);// 添加返回按钮
        getActionBar().setTitle("购买记录");// 标题

        tvTitleFirst = (TextView) findViewById(R.id.tv_history_title_first);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_history_tab);
    }


    protected void setOnListener() {
        tvTitleFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tvTitleFirst.setSelected(true);
                mViewPager.setCurrentItem(0);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only case 0 is handled because the adapter reports one page; going through
                // performClick puts swiping and tapping on the same selection code.
                switch (position) {
                    case 0:
                        tvTitleFirst.performClick();
                        break;
                    default:
                        break;
                }

                super.onPageSelected(position);
            }

        });

    }


    public void initViews() {
        // The title is marked selected up front because page 0 is the one shown first.
        tvTitleFirst.setSelected(true);
        mTabAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment yet; with
     * getCount returning 1, only position 0 is requested, so the null default is not returned.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MemberServiceHistoryFragment();
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled in findView; returning true marks the item
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
