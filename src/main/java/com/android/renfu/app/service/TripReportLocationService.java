/*
 * Same flow as the log report location service, but only the address text is sent, to the trip
 * report screen's static handler. It stops itself after the first non-empty address; until then
 * each fix retries. onDestroy unsubscribes the helper.
 */
package com.android.renfu.app.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.IBinder;

import com.android.renfu.app.activity.TripReportActivity;

/**
 * 行程上报的定位服务（action: com.baidumap.service.TRIPREPORTSERVICE）。
 * 定位并解析地址后，向TripReportActivity.handler发送 what=10，obj为地址；得到地址后自行停止。
 */
public class TripReportLocationService extends Service implements LocationHelper.Callback {
	private LocationHelper mHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		mHelper = new LocationHelper(this, this);
		mHelper.start();
	}

	@Override
	public void onLocated(Location location, Address address) {
		String text = LocationHelper.getAddressText(address);
		if (TripReportActivity.handler != null) {
			TripReportActivity.handler.obtainMessage(10, text).sendToTarget();
		}
		// An empty address leaves the service running, so a later fix gets another chance.
		if (text.length() > 0) {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		mHelper.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
