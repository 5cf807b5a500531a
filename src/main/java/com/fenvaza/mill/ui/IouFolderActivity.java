/*
 * Hosts three fragments in an IndexViewPager: IouRequestFragment at page 0, IouInFragment at page
 * 1 and IouOutFragment at page 2, with a text tab for each. The page index is the shared key.
 * onClick maps a tab's view id to an index, restyles the tabs through setTab and moves the pager,
 * while onPageSelected calls setTab whenever the pager changes page. onCreate must run initView
 * before initData, because initData uses the pager and tab views that initView finds. The optional
 * "changerModify" intent extra chooses the starting page.
 */
package com.fenvaza.mill.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.ui.adapters.PageFragmentAdapter;
import com.fenvaza.mill.view.IndexViewPager;
import com.sensorsdata.analytics.android.sdk.aop.MenuItemSelectedAspectj;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IouFolderActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static boolean isGet = false;
    private String changerModify;
    /**
     * Order of this list sets the page indices that setTab, onClick and initData all rely on.
     */
    private List<Fragment> fragmentList;
    private PageFragmentAdapter mAdapter;
    private TextView mTvIn;
    private TextView mTvOut;
    private TextView mTvRequest;
    private IndexViewPager mViewPager;

    public IouFolderActivity() {
        this.fragmentList = new ArrayList();
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IouFolderActivity.java", IouFolderActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onOptionsItemSelected", "com.fenvaza.mill.ui.IouFolderActivity", "android.view.MenuItem", "item", "", "boolean"), 111);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenvaza.mill.ui.IouFolderActivity", "android.view.View", "view", "", "void"), 121);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_iou_folder);
        initTop();
        initView();
        initData();
    }

    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("借条夹");
    }

    public void initView() {
        this.mViewPager = (IndexViewPager) findViewById(R.id.iou_folder_viewpager);
        this.mViewPager.setScanScroll(false);
        this.mTvIn = (TextView) findViewById(R.id.iou_in_tv);
        this.mTvOut = (TextView) findViewById(R.id.iou_out_tv);
        this.mTvRequest = (TextView) findViewById(R.id.iou_request);
        this.mTvIn.setOnClickListener(this);
        this.mTvOut.setOnClickListener(this);
        this.mTvRequest.setOnClickListener(this);
    }

    public void initData() {
        // The listener is registered before the adapter and current item are set, so moving to
        // page 1 or 2 calls onPageSelected and highlights the matching tab.
        this.mViewPager.setOnPageChangeListener(this);
        initViewPager();
        this.changerModify = getIntent().getStringExtra("changerModify");
        // A missing or empty extra opens page 1.
        if (TextUtils.isEmpty(this.changerModify)) {
            this.mViewPager.setCurrentItem(1);
        } else if (this.changerModify.equals("0")) {
            // Page 0 is already current, so setCurrentItem selects nothing new and onPageSelected
            // does not fire; setTab is called directly to highlight the tab.
            setTab(0);
            this.mViewPager.setCurrentItem(0);
        } else if (this.changerModify.equals("1")) {
            this.mViewPager.setCurrentItem(1);
        } else if (this.changerModify.equals("2")) {
            this.mViewPager.setCurrentItem(2);
        }
    }

    private void initViewPager() {
        this.fragmentList.add(new com.fenvaza.mill.fragment.IouRequestFragment());
        this.fragmentList.add(new com.fenvaza.mill.fragment.IouInFragment());
        this.fragmentList.add(new com.fenvaza.mill.fragment.IouOutFragment());
        this.mAdapter = new PageFragmentAdapter(super.getSupportFragmentManager(), this.fragmentList);
        this.mViewPager.setAdapter(this.mAdapter);
    }

    /**
     * Gives the chosen tab the focus style and the c0b background, and gives the other two the
     * normal style and a transparent background (colour 0). For example, idx 2 highlights the
     * outgoing tab. An index outside 0 to 2 changes nothing.
     */
    private void setTab(int idx) {
        if (idx == 0) {
            this.mTvRequest.setTextAppearance(this, R.style.tab_focus);
            this.mTvRequest.setBackgroundColor(getResources().getColor(R.color.c0b));
            this.mTvIn.setTextAppearance(this, R.style.tab_normal);
            this.mTvIn.setBackgroundColor(0);
            this.mTvOut.setTextAppearance(this, R.style.tab_normal);
            this.mTvOut.setBackgroundColor(0);
        } else if (idx == 1) {
            this.mTvIn.setTextAppearance(this, R.style.tab_focus);
            this.mTvIn.setBackgroundColor(getResources().getColor(R.color.c0b));
            this.mTvOut.setTextAppearance(this, R.style.tab_normal);
            this.mTvOut.setBackgroundColor(0);
            this.mTvRequest.setTextAppearance(this, R.style.tab_normal);
            this.mTvRequest.setBackgroundColor(0);
        } else if (idx == 2) {
            this.mTvOut.setTextAppearance(this, R.style.tab_focus);
            this.mTvOut.setBackgroundColor(getResources().getColor(R.color.c0b));
            this.mTvIn.setTextAppearance(this, R.style.tab_normal);
            this.mTvIn.setBackgroundColor(0);
            this.mTvRequest.setTextAppearance(this, R.style.tab_normal);
            this.mTvRequest.setBackgroundColor(0);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, item);
            try {
                boolean onOptionsItemSelected;
                switch (item.getItemId()) {
                    case android.R.id.home:
                        finish();
                        // Returning true marks home as handled, so the super implementation is
                        // skipped for it.
                        onOptionsItemSelected = true;
                        return onOptionsItemSelected;
                    default:
                        onOptionsItemSelected = super.onOptionsItemSelected(item);
                        return onOptionsItemSelected;
                }
            } finally {
                MenuItemSelectedAspectj.aspectOf().onOptionsItemSelectedAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
            try {
                // setTab runs before the pager moves, so the tab restyles even when the page is
                // already current and no onPageSelected fires. Views with other ids are ignored.
                switch (view.getId()) {
                    case R.id.iou_in_tv:
                        setTab(1);
                        this.mViewPager.setCurrentItem(1);
                        break;
                    case R.id.iou_out_tv:
                        setTab(2);
                        this.mViewPager.setCurrentItem(2);
                        break;
                    case R.id.iou_request:
                        setTab(0);
                        this.mViewPager.setCurrentItem(0);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Scroll events are not needed; only the final selection restyles the tabs, in onPageSelected.
     */
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int index) {
        setTab(index);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
