/*
 * Runs a three-page welcome guide in a pager, where each page plays an animated GIF once, and
 * leaves for FrameActivity when the last page is tapped. The first page's GIF is decoded in
 * onCreate, and the other two are decoded the first time their page is selected. The page listener
 * keeps the dot row in step and hides it on the last page. onDestroy recycles whichever GIFs were
 * created.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.IndexViewPager;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener ,UIDataListener<ResponseBean>{
	/**
	 * Intent extra key: any non-empty string value under it makes onCreate finish and start
	 * FrameActivity.
	 */
	public static String JUMPLOGIN="jumpLogin";
	private View mDot,mDot0, mDot1, mDot2;
	private IndexViewPager mViewPager;
	private PagerAdapter mAdapter;
	private View mGuide0, mGuide1, mGuide2;
	private GifImageView gif0,gif1,gif2;
	private GifDrawable gifDrawable0;
	private GifDrawable gifDrawable1;
	private GifDrawable gifDrawable2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		getActionBar().hide();
		// finish() only schedules the end of the activity, so the pager setup below still runs in
		// this case.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(JUMPLOGIN))){
			finish();
			Intent intent=new Intent(this,FrameActivity.class);
			startActivity(intent);
		}
		mDot = findViewById(R.id.ll_dot);
		mDot0 = findViewById(R.id.btn_dot0);
		mDot1 = findViewById(R.id.btn_dot1);
		mDot2 = findViewById(R.id.btn_dot2);
		mViewPager = (IndexViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				setCurrentDot(page);

				// Page 2 is the last of the three views. Nothing in this class calls
				// setScanScroll(true) again, even if the page changes back.
				if (page == 2) {
					mDot.setVisibility(View.GONE);
					mViewPager.setScanScroll(false);
				} else {
					mDot.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		mGuide0 = inflater.inflate(R.layout.welcome_0, null);
		mGuide1 = inflater.inflate(R.layout.welcome_1, null);
		mGuide2 = inflater.inflate(R.layout.welcome_2, null);
		gif0=(GifImageView) mGuide0.findViewById(R.id.gif_0);
		gif1=(GifImageView) mGuide1.findViewById(R.id.gif_1);
		gif2=(GifImageView) mGuide2.findViewById(R.id.gif_2);
		// Only the last page gets a click listener, which leads to onClick.
		mGuide2.setOnClickListener(this);

		try {
			// Page 0 is loaded here because setCurrentItem(0) on a pager already at 0 fires no
			// onPageSelected, and setCurrentDot's case 0 loads nothing.
			gifDrawable0=new GifDrawable( getResources(),R.drawable.welcome_0);
			// A loop count of 1 plays the animation once and then stops. If decoding fails, the
			// page shows no animation and the field stays null, which onDestroy allows for.
			gifDrawable0.setLoopCount(1);
			gif0.setImageDrawable(gifDrawable0);
			gifDrawable0.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// These are the same three view instances, added and removed by position, so each page
		// keeps its state when it is re-instantiated.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(mGuide0);
		views.add(mGuide1);
		views.add(mGuide2);
		mAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// matches them.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {

				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));

				return views.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);

	}
	/**
	 * Highlights the dot for the selected page and greys the other two. Pages 1 and 2 also decode
	 * their GIF on first visit.
	 */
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
			// The null check decodes each GIF once, so going back to a page does not replay its
			// animation.
			if (gifDrawable1==null) {
				try {
					gifDrawable1=new GifDrawable( getResources(),R.drawable.welcome_1);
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
			if (gifDrawable2==null) {
				try {
					gifDrawable2=new GifDrawable( getResources(),R.drawable.welcome_2);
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
	public void onClick(View v) {
		// Saves that the guide was closed before moving on, and finishes so Back does not return
		// here.
		Utility.saveCloseGuid(this);
		startActivity(new Intent(this, FrameActivity.class));
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each drawable may be null if its page was never visited or its decode failed.
		if (gifDrawable0!=null) {
			gifDrawable0.recycle();
		}
		if (gifDrawable1!=null) {
			gifDrawable1.recycle();
		}
		if (gifDrawable2!=null) {
			gifDrawable2.recycle();
		}
	}
	@Override
	public void onDataChanged(ResponseBean data, String urlString) {

	}

}
