/*
 * Shows a FAQ web page and lets the user start and stop location updates, each of which is written
 * to the debug log. onCreate binds the views, registers a single location listener and loads the
 * page. onClick reapplies the location options and flips between start and stop based on the
 * button text. onStop halts updates whenever the screen leaves view.
 */
package com.fenvaza.mill.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.fenvaza.mill.R;

public class TrustActivity extends BaseActivity implements View.OnClickListener
{
	private LocationClient locationClient;
	private Button startButton;

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trust);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		startButton = (Button) findViewById(R.id.start_button);
		
		webView = (WebView) this.findViewById(R.id.web);
		
		startButton.setOnClickListener(this);
		
		// The listener is registered once here and receives every fix while the client runs.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation loc)
			{
				// A null fix is ignored; otherwise the time, type code, coordinates, radius and
				// address parts go into one log entry.
				if (loc == null)
					return;
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(loc.getTime());
				sb.append("\nerror code : ");
				sb.append(loc.getLocType());
				sb.append("\nlatitude : ");
				sb.append(loc.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(loc.getLongitude());
				sb.append("\nradius : ");
				sb.append(loc.getRadius());
				sb.append("\ncountry : ");
				sb.append(loc.getCountry());
				sb.append("\ncode : ");
				sb.append(loc.getCountryCode());
				sb.append("\ncity : ");
				sb.append(loc.getCity());
				sb.append("\ncitycode : ");
				sb.append(loc.getCityCode());
				sb.append("\nstreet : ");
				sb.append(loc.getStreet());
				sb.append("\nstreet no : ");
				sb.append(loc.getStreetNumber());
				sb.append("\nlocation describe : ");
				sb.append(loc.getLocationDescribe());
							
				Log.d("TrustActivity", sb.toString());
				
			}
		});
		
		webView.loadUrl("http://api1.lendapp.example/h5/faq.html", null);
		// Links the page opens are loaded again in this same WebView instead of an outside
		// browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
			
		});
	}

	@Override
	protected void onStop()
	{
		// Halts updates when the screen is hidden. The button text is not reset, so if it still
		// reads 结束, the next tap calls stop again and switches the label back.
		locationClient.stop();
		super.onStop();
	}

	private void configureLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setScanSpan(1000);//设置发起定位请求的间隔为1000ms
		option.setIsNeedAddress(true);//设置需要地址信息
		locationClient.setLocOption(option);
	}

	@Override
	public void onClick(View v)
	{
		// Runs on every tap, for stop as well as start, so the options are always in place before
		// start is called.
		configureLocation();
		// The button label is the only record of whether updates are running.
		if(startButton.getText().equals("开始"))
		{
			locationClient.start();
			startButton.setText("结束");
		}
		else
		{
			locationClient.stop();
			startButton.setText("开始");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}
}
