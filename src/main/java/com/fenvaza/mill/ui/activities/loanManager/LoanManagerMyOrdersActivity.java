/*
 * Shows the loan manager's orders as four swipeable pages under a row of four title tabs. onCreate
 * finds the views, wires their listeners, then selects the first title and installs a TabAdapter.
 * The adapter builds one ManagerMyOrdersFragment per page, each with the matching order type.
 * Tapping a title marks only that title as selected and moves the pager. Swiping fires
 * onPageSelected, which clicks the matching title, so both paths end in the same state.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.ui.enums.loanManager.LoanManagerOrderTypeEnum;
import com.fenvaza.mill.ui.fragments.loanManager.ManagerMyOrdersFragment;

/**
 * 我的订单类
 */
public class LoanManagerMyOrdersActivity extends FragmentActivity
        implements UIDataListener<ResponseBean> {

    /**
     * Title tabs. Exactly one is kept selected, and each one's position in setOnListener and
     * initViews matches its pager index, 0 to 3.
     */
    private TextView mTitleWhole;
    private TextView mTitleNotDeal;
    private TextView mTitleHasDeal;
    private TextView mTitleMark;
    private ViewPager mViewPager;

    private TabAdapter mTabAdapter;

    /**
     * 初始化方法
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before findView, and findView must come before setOnListener
        // and initViews, because both dereference the fields it fills. Reordering these calls
        // gives a NullPointerException.
        setContentView(R.layout.activity_loan_manager_my_orders);
        findView();
        setOnListener();
        initViews();
        super.onCreate(savedInstanceState);
    }

    protected void findView() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("我的订单");

        mTitleWhole = (TextView) findViewById(R.id.tv_title_whole);
        mTitleNotDeal = (TextView) findViewById(R.id.tv_title_not_deal);
        mTitleHasDeal = (TextView) findViewById(R.id.tv_title_has_deal);
        mTitleMark = (TextView) findViewById(R.id.tv_title_marked);

        mViewPager = (ViewPager) findViewById(R.id.viewPager_tab);
    }

    protected void setOnListener() {
        mTitleWhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four selected states are always set together, so only one title ever shows
                // as selected. The pager index here must match the order type that
                // TabAdapter.getItem builds at the same index.
                mTitleWhole.setSelected(true);
                mTitleNotDeal.setSelected(false);
                mTitleHasDeal.setSelected(false);
                mTitleMark.setSelected(false);
                mViewPager.setCurrentItem(0);
            }
        });
        mTitleNotDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleWhole.setSelected(false);
                mTitleNotDeal.setSelected(true);
                mTitleHasDeal.setSelected(false);
                mTitleMark.setSelected(false);
                mViewPager.setCurrentItem(1);
            }
        });
        mTitleHasDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleWhole.setSelected(false);
                mTitleNotDeal.setSelected(false);
                mTitleHasDeal.setSelected(true);
                mTitleMark.setSelected(false);
                mViewPager.setCurrentItem(2);
            }
        });
        mTitleMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleWhole.setSelected(false);
                mTitleNotDeal.setSelected(false);
                mTitleHasDeal.setSelected(false);
                mTitleMark.setSelected(true);
                mViewPager.setCurrentItem(3);
            }
        });

        // Swiping keeps the titles in step by replaying the title click. That click calls
        // setCurrentItem on the page already shown, so the pager stays where it is. A position
        // outside 0 to 3 matches no case and leaves the titles unchanged.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mTitleWhole.performClick();
                        break;
                    case 1:
                        mTitleNotDeal.performClick();
                        break;
                    case 2:
                        mTitleHasDeal.performClick();
                        break;
                    case 3:
                        mTitleMark.performClick();
                        break;
                }
                super.onPageSelected(position);
            }
        });
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // The screen starts on page 0, so the whole-orders title is selected up front to match the
        // page the pager shows once its adapter is set.
        mTitleWhole.setSelected(true);
        mTitleNotDeal.setSelected(false);
        mTitleHasDeal.setSelected(false);
        mTitleMark.setSelected(false);
        mTabAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 当Activity被onStart()后执行
     */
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow enabled in findView arrives as android.R.id.home and closes this
            // screen. The item is still passed to the superclass afterwards.
            case android.R.id.home:
                this.finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataChanged(ResponseBean offlineResponseBean, String url) {

    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates in the FragmentManager. getItem
     * therefore runs only the first time a page is needed, and the order type passed in at that
     * point fixes what the page lists.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // Index to order type: 0 is ALL, 1 is NOT_DEAL, 2 is HAS_DEAL and 3 is MARKED. Any
            // other index returns null, which getCount of 4 keeps from being requested.
            switch (i) {
                case 0:
                    fragment = new ManagerMyOrdersFragment(LoanManagerOrderTypeEnum.ALL.type);
                    break;
                case 1:
                    fragment = new ManagerMyOrdersFragment(LoanManagerOrderTypeEnum.NOT_DEAL.type);
                    break;
                case 2:
                    fragment = new ManagerMyOrdersFragment(LoanManagerOrderTypeEnum.HAS_DEAL.type);
                    break;
                case 3:
                    fragment = new ManagerMyOrdersFragment(LoanManagerOrderTypeEnum.MARKED.type);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal both the number of title tabs and the number of getItem cases. Raising it
            // without adding a case would hand the pager a null fragment.
            return 4;
        }
    }
}
