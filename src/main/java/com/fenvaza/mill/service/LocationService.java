package com.fenvaza.mill.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvaza.mill.utils.SystemFunctionUtils;

public class LocationService extends Service{
	private LocationClient locationClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient =  new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new LocationListener(this));
		initLocationOption();
		if(!SystemFunctionUtils.isOPen(getApplicationContext())){
			SystemFunctionUtils.openGPS(getApplicationContext());
		}
		locationClient.start();// 启动定位
	}

	// 设置相关参数
	private void initLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		
		option.setCoorType("bd09ll"); // 设置坐标类型
		
		option.disableCache(false);//禁用启用缓存定位数据
		
		option.setIsNeedAddress(true); // 设置是否需要位置描述
		
		option.setPriority(3); // 设置定位优先级

		option.setProdName("LocationDemo"); // 设置产品线名称

		option.setScanSpan(10 * 60 * 1000); // 定位间隔10分钟

		locationClient.setLocOption(option);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationClient.stop();
	}

}
