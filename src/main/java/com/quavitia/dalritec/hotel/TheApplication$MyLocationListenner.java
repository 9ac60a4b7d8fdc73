package com.quavitia.dalritec.hotel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import unnamed.AppUtils;

public class TheApplication$MyLocationListenner implements BDLocationListener {
	final TheApplication application;

	public TheApplication$MyLocationListenner(final TheApplication application) {
		super();
		this.application = application;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// A null location keeps the previous coordinates and city. The city is stored after
		// passing through AppUtils.formatCity.
		if (location != null) {
			application.latitude = location.getLatitude();
			application.longitude = location.getLongitude();
			application.city = location.getCity();
			application.city = AppUtils.formatCity(application.city);
		}
	}

	@Override
	public void onReceivePoi(final BDLocation location) {
	}
}
