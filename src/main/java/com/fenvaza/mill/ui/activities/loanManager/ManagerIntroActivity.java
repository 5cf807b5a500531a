/*
 * Runs a three-page intro pager in which each page plays an animated GIF once, with a dot
 * indicator showing the current page. The first animation is loaded and started in onCreate. The
 * page-change listener calls setCurrentDot, which moves the highlighted dot and, on a page's first
 * visit, loads and starts that page's GIF. Reaching the last page hides the dots, and tapping that
 * page records the guide as closed, opens FrameActivity and finishes. onDestroy recycles whichever
 * GIF drawables were created.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.ui.FrameActivity;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.IndexViewPager;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings({"unused","deprecation"})
public class ManagerIntroActivity extends FragmentActivity  implements View.OnClickListener,UIDataListener<ResponseBean> {
    private GifImageView gif0,gif1,gif2;
    // Only gifDrawable0 is created up front; the other two stay null until their page is first
    // selected, and those null checks keep each animation from restarting on later visits.
    private GifDrawable gifDrawable0,gifDrawable1,gifDrawable2;
    private View mDot,mDot0,mDot1,mDot2;
    private IndexViewPager mViewPager;
    private PagerAdapter mAdapter;
    private View mGuide0, mGuide1,mGuide2;

    public static String JUMPLOGIN = "jumpLogin";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_intro);
        getActionBar().hide();
        mDot = findViewById(R.id.ll_dot);
        mDot0 = findViewById(R.id.btn_dot0);
        mDot1 = findViewById(R.id.btn_dot1);
        mDot2 = findViewById(R.id.btn_dot2);
        mViewPager = (IndexViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int page) {
                setCurrentDot(page);
                // On the last page the indicator is hidden and false goes to setScanScroll;
                // nothing here passes true again, so that setting holds for the rest of this
                // activity, while the dots return if another page is selected.
                if(page==2){
                    mDot.setVisibility(View.GONE);
                    mViewPager.setScanScroll(false);
                }else {
                    mDot.setVisibility(View.VISIBLE);
                }
            }});

        LayoutInflater mLi = LayoutInflater.from(this);
        mGuide0 = mLi.inflate(R.layout.welcome_0, null);
        mGuide1 = mLi.inflate(R.layout.welcome_1, null);
        mGuide2 = mLi.inflate(R.layout.welcome_2, null);
        gif0 = (GifImageView) mGuide0.findViewById(R.id.gif_0);
        gif1 = (GifImageView) mGuide1.findViewById(R.id.gif_1);
        gif2 = (GifImageView) mGuide2.findViewById(R.id.gif_2);
        // Only the third page gets the click listener, so onClick is reached only from there.
        mGuide2.setOnClickListener(this);
        // the first page's animation plays once right away; the others start when their page is shown
        try {
            gifDrawable0 = new GifDrawable(this.getResources(), R.drawable.welcome_0);
            // A loop count of 1 makes the animation play through once instead of repeating.
            gifDrawable0.setLoopCount(1);
            gif0.setImageDrawable(gifDrawable0);
            gifDrawable0.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The three inflated pages live as long as the activity; the adapter adds and removes
        // these same View objects rather than inflating new ones.
        final ArrayList<View> views = new ArrayList<View>();
        views.add(mGuide0);
        views.add(mGuide1);
        views.add(mGuide2);
        mAdapter = new PagerAdapter(){
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough to match a key to its view.
                return arg0 == arg1;
            }
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager)container).removeView(views.get(position));
            }
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager)container).addView(views.get(position));
                return views.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }
    // Highlights the dot for page and greys the other two; pages 1 and 2 also build their GIF the
    // first time. A number outside 0 to 2 matches no case and changes nothing. Example: swiping 0,
    // 1, 0, 1 loads welcome_1 once, on the first arrival at page 1.
    private void setCurrentDot(int page) {
        switch (page) {
            case 0:
                mDot0.setBackgroundResource(R.drawable.dot);
                mDot1.setBackgroundResource(R.drawable.dot_grey);
                mDot2.setBackgroundResource(R.drawable.dot_grey);
                break;
            case 1:
                mDot0.setBackgroundResource(R.drawable.dot_grey);
                mDot1.setBackgroundResource(R.drawable.dot);
                mDot2.setBackgroundResource(R.drawable.dot_grey); 
                if(gifDrawable1==null){
                	try {
						gifDrawable1 = new GifDrawable(this.getResources(), R.drawable.welcome_1);
						gifDrawable1.setLoopCount(1);
						gif1.setImageDrawable(gifDrawable1);
						gifDrawable1.start(); 
					} catch (IOException e) {
						e.printStackTrace();
					}
                }
                break;
            case 2:
                mDot0.setBackgroundResource(R.drawable.dot_grey);
                mDot1.setBackgroundResource(R.drawable.dot_grey);
                mDot2.setBackgroundResource(R.drawable.dot);  
                if(gifDrawable2==null){
                	try {
						gifDrawable2 = new GifDrawable(this.getResources(), R.drawable.welcome_2);
						gifDrawable2.setLoopCount(1);
						gif2.setImageDrawable(gifDrawable2);
						gifDrawable2.start(); 
					} catch (IOException e) {
						e.printStackTrace();
					}
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleGif(gifDrawable0);
        recycleGif(gifDrawable1);
        recycleGif(gifDrawable2);
        // The fields are cleared after recycling so the recycled drawables are no longer
        // referenced.
        gifDrawable0 = null;
        gifDrawable1 = null;
        gifDrawable2 = null;
    }

    // The null check covers pages the user never reached, whose drawables were never created.
    private void recycleGif(GifDrawable drawable) {
        if (drawable != null) {
            drawable.recycle();
        }
    }

    @Override
    public void onDataChanged(ResponseBean bean, String url) {
    }

    @Override
    public void onClick(View v) {
        // The guide-closed flag is saved before FrameActivity starts, and finish removes the intro
        // so pressing back from the next screen doesn't return here.
        Utility.saveCloseGuid(ManagerIntroActivity.this);
        Intent intent = new Intent(ManagerIntroActivity.this,FrameActivity.class);
        startActivity(intent);
        finish();
    }

}
