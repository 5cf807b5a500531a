package com.fenvaza.mill.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.fragment.BIllTreatFragment;
import com.fenvaza.mill.fragment.BIllYiFuFragment;
import com.fenvaza.mill.fragment.BIllYiShouFragment;
import com.fenvaza.mill.ui.adapters.PageFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单
 */
public class BillActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	public static boolean needRefresh = false;
	
	String startTime;
	String endTime;
	String keyword;
	
	ViewPager viewPager;
	
	private RelativeLayout treatTab;
	private RelativeLayout yiFuTab;
	private RelativeLayout yiShouTab;
	
	private ImageView treatIcon;
	private ImageView yiFuIcon;
	private ImageView yiShouIcon;
	
	TextView treatLabel;
	TextView yiFuLabel;
	TextView yiShouLabel;
	
	private PageFragmentAdapter pagerAdapter;
	
	private BillSuccessReceiver successReceiver;

	List<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_main);
		initTop();
		initView();
		initData();
	}

	public void initTop() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("账单");
	}


	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.bill_fragment_view_pager);
		
		treatTab = (RelativeLayout)findViewById(R.id.rl_treat_tab);
		yiFuTab = (RelativeLayout)findViewById(R.id.rl_yifu_tab);
		yiShouTab = (RelativeLayout)findViewById(R.id.rl_yishou_tab);
		
		treatTab.setOnClickListener(this);
		yiFuTab.setOnClickListener(this);
		yiShouTab.setOnClickListener(this);
		
		treatIcon = (ImageView) findViewById(R.id.iv_treat_icon);
		yiFuIcon = (ImageView) findViewById(R.id.iv_yifu_icon);
		yiShouIcon = (ImageView) findViewById(R.id.iv_yishou_icon);
		
		treatLabel = (TextView) findViewById(R.id.tv_treat_label);
		yiFuLabel = (TextView) findViewById(R.id.tv_yifu_label);
		yiShouLabel = (TextView) findViewById(R.id.tv_yishou_label);
	}
	
	
	public void initData() {
		viewPager.setOnPageChangeListener(this);
		setupPager();
	}
	
	
	private void setupPager() {
		BIllTreatFragment biLLTreatFragmnt = new BIllTreatFragment();
		BIllYiFuFragment yiFuFragment = new BIllYiFuFragment();
		BIllYiShouFragment yiShouFragment = new BIllYiShouFragment();
		
		viewPager.setOffscreenPageLimit(1);
		fragments.add(biLLTreatFragmnt);
		fragments.add(yiFuFragment);
		fragments.add(yiShouFragment);
		
		pagerAdapter = new PageFragmentAdapter(super.getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}
	
	private void updateTabIcons(int position){
		if(position == 0){
			treatIcon.setVisibility(View.VISIBLE);
			yiFuIcon.setVisibility(View.GONE);
			yiShouIcon.setVisibility(View.GONE);
		}else if(position == 1){
			treatIcon.setVisibility(View.GONE);
			yiFuIcon.setVisibility(View.VISIBLE);
			yiShouIcon.setVisibility(View.GONE);
		}else if(position == 2){
			treatIcon.setVisibility(View.GONE);
			yiFuIcon.setVisibility(View.GONE);
			yiShouIcon.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		registerSuccessReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(successReceiver);
	}


	private void registerSuccessReceiver() {
		successReceiver = new BillSuccessReceiver(this);
		IntentFilter filter = new IntentFilter("com.fenvaza.bill_success");
		registerReceiver(successReceiver, filter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		updateTabIcons(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_treat_tab:
			updateTabIcons(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_yifu_tab:
			updateTabIcons(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_yishou_tab:
			updateTabIcons(2);
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
		
	}
	
}
