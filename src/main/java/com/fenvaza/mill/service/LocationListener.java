package com.fenvaza.mill.service;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvaza.mill.utils.ConstantUtils;

/**
 * 百度定位回调：定位成功时把结果写入ConstantUtils（与高德定位服务写同一批字段）
 */
public class LocationListener implements BDLocationListener {
	// 百度定位成功的类型：GPS、离线、网络
	private static final int TYPE_GPS = 61;
	private static final int TYPE_OFFLINE = 66;
	private static final int TYPE_NETWORK = 161;

	private LocationService service;

	public LocationListener(LocationService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		if (loc == null) {
			return;
		}
		int type = loc.getLocType();
		if (type != TYPE_GPS && type != TYPE_OFFLINE && type != TYPE_NETWORK) {
			Log.e("百度定位", "百度定位失败, locType:" + type);
			return;
		}
		ConstantUtils.LATITUDE = loc.getLatitude();
		ConstantUtils.LONTITUDE = loc.getLongitude();
		ConstantUtils.country = loc.getCountry();
		ConstantUtils.city = loc.getCity();
		ConstantUtils.cityCode = loc.getCityCode();
		ConstantUtils.street = loc.getStreet();
		ConstantUtils.streetNum = loc.getStreetNumber();
	}
}
