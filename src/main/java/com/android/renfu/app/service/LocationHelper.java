/*
 * Finds the device position and an address for it. start replays the newest cached fix, then
 * subscribes to GPS and network updates. Each fix goes to resolve, which geocodes on its own
 * thread and posts the result to the main thread. stop unsubscribes and sets mStopped, so results
 * still in flight are dropped rather than delivered.
 */
package com.android.renfu.app.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * 定位：用系统LocationManager取位置（最近一次位置，再持续请求GPS/网络定位），用Geocoder解析地址。
 * 每得到一个位置，在主线程回调一次。
 */
public class LocationHelper implements LocationListener {

	public interface Callback {
		/** address为解析出的地址，解析失败时为null */
		void onLocated(Location location, Address address);
	}

	private final Context mContext;
	private final Callback mCallback;
	private final LocationManager mManager;
	private final Geocoder mGeocoder;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStopped;

	public LocationHelper(Context context, Callback callback) {
		mContext = context.getApplicationContext();
		mCallback = callback;
		mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		mGeocoder = new Geocoder(mContext, Locale.CHINA);
	}

	public void start() {
		mStopped = false;
		try {
			Location last = null;
			for (String provider : mManager.getProviders(true)) {
				Location l = mManager.getLastKnownLocation(provider);
				// Picks the newest cached fix by timestamp; a GPS fix at time 1000 and a network
				// fix at 2000 yields the network one.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			// Gives the caller an answer at once, possibly stale, before any fresh fix arrives.
			if (last != null) {
				resolve(last);
			}
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (mManager.isProviderEnabled(provider)) {
					// Asks for a fix about every 5000 ms per provider with no minimum distance;
					// with both providers on, onLocated can fire twice per interval.
					mManager.requestLocationUpdates(provider, 5000, 0, this, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			Log.e("location", "没有定位权限", e);
		}
	}

	public void stop() {
		mStopped = true;
		mManager.removeUpdates(this);
	}

	/** 地址解析可能访问网络，放到子线程 */
	private void resolve(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address address = null;
				try {
					List<Address> list = mGeocoder.getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						address = list.get(0);
					}
				} catch (Exception e) {
					// A geocoder error is only logged; the callback still runs with the location
					// and a null address.
					Log.e("location", "地址解析失败", e);
				}
				final Address result = address;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mStopped) {
							mCallback.onLocated(location, result);
						}
					}
				});
			}
		}).start();
	}

	/** 地址的文字描述 */
	public static String getAddressText(Address a) {
		if (a == null) {
			return "";
		}
		// Prefers the first full address line. Otherwise it joins admin area, locality,
		// sub-locality, street and feature with no separator, skipping nulls, and yields "" when
		// all are null.
		if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
			return a.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { a.getAdminArea(), a.getLocality(), a.getSubLocality(),
				a.getThoroughfare(), a.getFeatureName() }) {
			if (s != null) {
				sb.append(s);
			}
		}
		return sb.toString();
	}

	@Override
	public void onLocationChanged(Location location) {
		resolve(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
