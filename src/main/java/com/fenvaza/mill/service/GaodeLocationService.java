/*
 * Runs a background AMap location client that asks for a fix about every five minutes in
 * battery-saving mode and copies each successful result into static fields of ConstantUtils.
 * onCreate builds the client, attaches the listener, applies options through InitLocation and only
 * then starts locating; onDestroy releases the client. Null or failed results are only logged, so
 * the stored values keep the last good fix. The client and the broadcast flag are public statics,
 * so other classes reach them through the class rather than by binding.
 */
package com.fenvaza.mill.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenvaza.mill.utils.ConstantUtils;

public class GaodeLocationService extends Service {
	public static final String ACTION = "com.fenvaza.GaodeLocationService";
	public static AMapLocationClient mLocationClient = null;
	private static final int UPDATE_TIME = 5 * 60 * 1000;
	public AMapLocationClientOption mLocationOption = null;
	public static final String LOC_SUCCESS_ACTION = "com.fenvaza.GaodeLocSuccess";
	public static boolean forceUpdateLocNeedBroadcast = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 配置定位结果回调，在定位结束后，定位结果会通过该监听接口返回给调用者。
		mLocationClient.setLocationListener(new GaodeLocationListener());
		/**
		 * 初始化定位参数
		 */
		InitLocation();
		// 启动定位
		mLocationClient.startLocation();
	}

	/**
	 * Must run after mLocationClient is constructed, because its last step hands the options to
	 * that client.
	 */
	private void InitLocation() {
		mLocationOption = new AMapLocationClientOption();
		// 设置低功耗定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		mLocationOption.setWifiActiveScan(true);
		// 5 * 60 * 1000 = 300000 ms, so a new fix is requested every five minutes.
		mLocationOption.setInterval(UPDATE_TIME);
		// 设置返回地址信息
		mLocationOption.setNeedAddress(true);
		// 允许模拟位置
		mLocationOption.setMockEnable(true);
		// 设置定位请求超时时间为30秒
		mLocationOption.setHttpTimeOut(30000);
		// 启用缓存机制
		mLocationOption.setLocationCacheEnable(true);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);

	}

	public class GaodeLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation == null) {
				Log.e("高德定位", "高德定位:" + "amapLocation == NULL");
				return;
			}
			// A nonzero error code marks a failed fix; returning here leaves every ConstantUtils
			// field unchanged.
			if (amapLocation.getErrorCode() != 0) {

				Log.e("高德定位", "高德定位失败, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
				return;
			}
			Log.e("高德定位", "高德定位结果: 定位成功 经纬度数据 " + amapLocation.getLatitude() + ","
					+ amapLocation.getLongitude() + " address:"
					+ amapLocation.getAddress() + " 定位类型:"
					+ amapLocation.getLocationType());
			// These fields are written only on success, so readers always see the most recent good
			// fix.
			ConstantUtils.LATITUDE = amapLocation.getLatitude();
			ConstantUtils.LONTITUDE = amapLocation.getLongitude();
			ConstantUtils.address = amapLocation.getAddress();
			ConstantUtils.country = amapLocation.getCountry();
			ConstantUtils.province = amapLocation.getProvince();
			ConstantUtils.city = amapLocation.getCity();
			ConstantUtils.district = amapLocation.getDistrict();
			ConstantUtils.street = amapLocation.getStreet();
			ConstantUtils.streetNum = amapLocation.getStreetNum();
			ConstantUtils.cityCode = amapLocation.getCityCode();
			ConstantUtils.adCode = amapLocation.getAdCode();
			ConstantUtils.aoiName = amapLocation.getAoiName();
			ConstantUtils.curGpsStatus = amapLocation.getGpsAccuracyStatus();
			// One-shot flag: the first successful fix after it is set clears it and sends exactly
			// one LOC_SUCCESS_ACTION broadcast; later fixes send none until it is set again.
			if (forceUpdateLocNeedBroadcast) {
				forceUpdateLocNeedBroadcast = false;
				Intent intent = new Intent(LOC_SUCCESS_ACTION);
				intent.setAction(LOC_SUCCESS_ACTION);
				sendBroadcast(intent);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the client that onCreate created and started.
		mLocationClient.onDestroy();

	}
}
