/*
 * Runs a three-page swipeable guide that ends in a button opening a web page. initView inflates
 * three layouts into a fixed list. An inline PagerAdapter adds each view to the pager and removes
 * it again by position, and a page-change listener lights the matching one of three dot views. The
 * submit button opens WebActivity with a fixed url and closes this screen. The screen uses no
 * network data: onDataChanged and initData are empty.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.view.IndexViewPager;

import java.util.ArrayList;

/**
 * @ClassName ManagerGuideActivity
 * @Description 信贷经理 ManagerGuideActivity
 */
public class ManagerGuideActivity extends NewBaseActivity {
	private IndexViewPager mViewPager;
	private View mGuide0;
	private View mGuide1;
	private View mGuide2;

	private PagerAdapter mAdapter;
	private View mDot0;
	private View mDot1;
	private View mDot2;

	/**
	 * On data changed.
	 * 
	 * @param responseBean
	 *            the response bean
	 * @param urls
	 *            the urls
	 */
	@Override
	public void onDataChanged(ResponseBean responseBean, String urls) {

	}

	/**
	 * Highlights dot i and greys the other two; an index outside 0 to 2 changes nothing, so a
	 * fourth page would need its own dot and case here.
	 */
	private void setCurrentDot(int i) {
		switch (i) {
		case 0:
			mDot0.setBackgroundResource(R.drawable.dot);
			mDot1.setBackgroundResource(R.drawable.dot_grey);
			mDot2.setBackgroundResource(R.drawable.dot_grey);
			break;
		case 1:
			mDot0.setBackgroundResource(R.drawable.dot_grey);
			mDot1.setBackgroundResource(R.drawable.dot);
			mDot2.setBackgroundResource(R.drawable.dot_grey);
			break;
		case 2:
			mDot0.setBackgroundResource(R.drawable.dot_grey);
			mDot1.setBackgroundResource(R.drawable.dot_grey);
			mDot2.setBackgroundResource(R.drawable.dot);
			break;
		default:
			break;
		}
	}
	/**
	 * Onclick.
	 * 
	 * @param v
	 *            the v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_submit:// 下载使用
			Intent intent = new Intent(ManagerGuideActivity.this, WebActivity.class);
			intent.putExtra("url", "http://app.qq.com/#id=detail&appid=APP_ID");
			startActivity(intent);
			// Finishing after starting the web screen means that going back from it skips this
			// guide.
			finish();

			break;
		default:
			break;
		}

	}

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("信贷经理入驻");
	}

	@Override
	public void initView() {
		// The layout is set here, so the findViewById calls below must come after it.
		setContentView(R.layout.activity_manager_guide);
		mDot0 = findViewById(R.id.btn_dot0);
		mDot1 = findViewById(R.id.btn_dot1);
		mDot2 = findViewById(R.id.btn_dot2);

		mViewPager = (IndexViewPager) findViewById(R.id.viewpager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setCurrentDot(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		LayoutInflater mLi = LayoutInflater.from(this);
		// The pages are inflated with no parent; the pager becomes their parent when
		// instantiateItem adds them.
		mGuide0 = mLi.inflate(R.layout.manage_guide_0, null);
		mGuide1 = mLi.inflate(R.layout.manage_guide_1, null);
		mGuide2 = mLi.inflate(R.layout.manage_guide_2, null);

		findViewById(R.id.image_submit).setOnClickListener(this);

		final ArrayList<View> views = new ArrayList<View>();
		views.add(mGuide0);
		views.add(mGuide1);
		views.add(mGuide2);

		mAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key object is its own view, so an identity check is enough.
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
				// The stored view itself is returned as the key that isViewFromObject and
				// destroyItem receive.
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void initData() {

	}
}
