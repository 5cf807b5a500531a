/*
 * Launch screen that shows today's date and weekday, a random background and quote, and the stored
 * user's avatar and name. Its logo is chosen by the package name. The view fades in over 3.5
 * seconds, and then turnonDifferent routes to the welcome or main screen; the skip button calls
 * the same method, and mNavigated makes it act only once. Meanwhile the bundled database is copied
 * if absent, and the tab-bar layout is requested. The tab-bar reply is saved, announced on
 * EventBus, and may trigger a one-time device-token bind before login.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.event.TabbarLayoutEvent;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.DataBaseUtil;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.TimeUtils;
import com.fenvaza.mill.utils.Utility;
import com.daldetec.loan.PPDLoanAgent;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements
		UIDataListener<ResponseBean> {

	private TextView mDate;
	private TextView mDates;
	private TextView mFinish;
	private TextView mWeeks;
	private ImageView mIcons;
	private TextView mName;
	private TextView mText;

	private ImageView mSplashIcon;

	private RelativeLayout mRlContent;

	private RelativeLayout mRlBg;

	/**
	 * Seven backgrounds; getbgRandoms picks an index with nextInt(7), so that bound must match
	 * this array's length.
	 */
	private int[] mArray = new int[] { R.drawable.splash_1, R.drawable.splash_2,
			R.drawable.splash_3, R.drawable.splash_4, R.drawable.splash_5,
			R.drawable.splash_6, R.drawable.splash_7 };

	private LinearLayout mLlAll;

	private ReverseRegisterNetworkHelper networkHelper;

	/**
	 * Set by the first navigation so that the skip button and the end of the animation cannot both
	 * start a screen.
	 */
	private boolean mNavigated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatConfig.setDebugEnable(false);
		StatService.trackCustomEvent(this, "onCreate", "");

		// Android requires window features to be requested before content is set, which happens
		// later at setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);

		// Inflated into a local view so the widgets can be filled in before the view becomes the
		// content.
		View view = View.inflate(this, R.layout.activity_splash, null);
		mLlAll = (LinearLayout) view.findViewById(R.id.ll_all);
		mDate = (TextView) view.findViewById(R.id.splash_date);
		mDates = (TextView) view.findViewById(R.id.splash_dates);
		mFinish = (TextView) view.findViewById(R.id.splash_finish);
		mWeeks = (TextView) view.findViewById(R.id.splash_weeks);
		mIcons = (ImageView) view.findViewById(R.id.splash_icons);
		mName = (TextView) view.findViewById(R.id.splash_name);
		mText = (TextView) view.findViewById(R.id.splash_text);
		mRlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		mSplashIcon = (ImageView) view.findViewById(R.id.splash_icon);

		mRlContent = (RelativeLayout) view.findViewById(R.id.rl_contents);

		PPDLoanAgent.getInstance().onLaunchCreate(this);

		setData();

		getbgRandoms();

		getchtxRandom();

		if (Utility.getAccount(this) != null) {

			Glide.with(this)
					.load(Utility.getAccount(this).getHeadPic())
					.placeholder(R.drawable.main_default).into(mIcons);

			mName.setText("Hi," + Utility.getAccount(this).getNickname());
		}

		// Three known package names each get their own logo; any other package hides the content
		// block.
		String packageName = getPackageName();
		if (packageName.equals("com.fenvaza")) {
			mRlContent.setVisibility(View.VISIBLE);
			mSplashIcon.setImageResource(R.drawable.logo_splash);
		} else if (packageName.equals("com.solrerix")) {
			mRlContent.setVisibility(View.VISIBLE);
			mSplashIcon.setImageResource(R.drawable.splash_logo1);
		} else if (packageName.equals("com.huijiebao")) {
			mRlContent.setVisibility(View.VISIBLE);
			mSplashIcon.setImageResource(R.drawable.splash_logo2);
		} else {
			mRlContent.setVisibility(View.GONE);
		}

		setContentView(view);
		// Fades from 30% to full opacity over 3500 ms, and the end of the animation triggers
		// navigation.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(3500);
		mLlAll.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				turnonDifferent();

			}
		});

		// The database is copied only while external storage is mounted; otherwise a toast reports
		// that no card was found.
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (hasSDCard)
			copyDataBaseToPhone();
		else
			Toast.makeText(this, "未检测到SDCard", Toast.LENGTH_LONG).show();

		// Skip navigates immediately; when the animation ends later, the mNavigated guard turns
		// that second call into a no-op.
		mFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				turnonDifferent();

			}
		});
		
		// The reply arrives in onDataChanged under the tabbar action name.
		ac.getTabbarLayout(networkHelper, this);
	}

	private void turnonDifferent() {
		if (mNavigated) {
			return;
		}
		mNavigated = true;
		Account account = Utility.getAccount(SplashActivity.this);
		if (account != null) {
			// A stored account whose version UpdateAccount flags is cleared, and the user goes to
			// the welcome screen. Without an account, isCloseGuid chooses between the main frame
			// and the guide, and viewing the guide is logged.
			if (Utility.UpdateAccount(account.getVersion())) {
				Utility.clearAccount(SplashActivity.this);
				startActivity(WelcomeActivity.class);
			} else {
				startActivity(FrameActivity.class);
			}
		} else {
			if (Utility.isCloseGuid(SplashActivity.this)) {
				Intent intent = new Intent(SplashActivity.this,
						FrameActivity.class);
				startActivity(intent);
			} else {
				DataPointUtils.setUmengBuriedPoint(SplashActivity.this, "ydy",
						"查看引导页");

				Utility.clearAccount(SplashActivity.this);
				startActivity(WelcomeActivity.class);
			}
		}
		// Finishing keeps Back from returning to the splash.
		finish();
	}

	private void setData() {
		long time = System.currentTimeMillis();
		// 日期
		String data = TimeUtils.getData(time + "");
		// 星期
		String week = TimeUtils.getWeek(time);
		// Requires the date string to have at least 8 characters: characters 2 to 6 form the top
		// label, and everything from index 8 on forms the day.
		String yearmonth = data.substring(2, 7);
		mDate.setText(yearmonth);
		String day = data.substring(8, data.length());
		mDates.setText(day);
		// 星期
		mWeeks.setText(week);

	}

	public void onResume() {
		super.onResume();
		PPDLoanAgent.getInstance().onLaunchResume(this);
	}

	/**
	 * 拷贝数据库到手机
	 */
	private void copyDataBaseToPhone() {

		DataBaseUtil myDbHelper = new DataBaseUtil(this);

		boolean dbExistsecond = myDbHelper.checkDataBase();

		// Copies only when checkDataBase reports no database. A failed copy is rethrown as an
		// unchecked Error, which propagates out of onCreate.
		if (!dbExistsecond) {
			try {
				myDbHelper.copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}

		}
	}

	public void getbgRandoms() {
		Random rand = new Random();
		int randNum = rand.nextInt(7);
		mRlBg.setBackgroundResource(mArray[randNum]);
	}

	public void getchtxRandom() {
		Random rand = new Random();
		// nextInt(55) yields 0 to 54, so the chickensoup array must hold at least 55 entries.
		int randNum = rand.nextInt(55);
		// 获取鸡汤
		String[] chickensoup = getResources()
				.getStringArray(R.array.chickensoup);

		mText.setText(chickensoup[randNum]);
	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String actionName) {
		if ("layout_config/tabbar.json?ver=2.5.3".equals(actionName)) {
			String tabListDetail; // tab的layout配置信息，返回字符串，需要解析保存到sp中
			try {
				// The tab configuration comes as a string under "detail" inside the response data.
				String data = new JSONObject(responseBean.getData()).getString(
						"detail");
				tabListDetail = data;
				// An empty detail leaves the saved layout unchanged and posts no event.
				if (!TextUtils.isEmpty(tabListDetail)) {
					SharedPreferencesUtils.saveTabbarLayoutJsonString(this,
							getApplicationInfo().packageName, tabListDetail);
					EventBus.getDefault().post(new TabbarLayoutEvent());
				}

				// 登录前绑定设备号，仅绑定一次
				if (!SharedPreferencesUtils
						.getHasBindDeviceTokenBeforeLogin(this)
						&& !TextUtils.isEmpty(ApplicationController.umengToken)) {
					ac
							.sendBindDeviceTokenRequestBeforeLogin(this,
									networkHelper,
									ApplicationController.umengToken);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("sys/bind_device_token_before_login.json?ver=2.5.3".equals(actionName)) {
			// 登录前绑定设备号
			SharedPreferencesUtils.saveHasBindDeviceTokenBeforeLogin(this);
		}

	}

}
