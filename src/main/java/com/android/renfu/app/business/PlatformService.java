/*
 * Reports network connectivity and a device identifier through a single process-wide instance.
 * getInstance keeps the application context of the first caller. Both network methods ask
 * ConnectivityManager for the active network on every call, so each result reflects the moment of
 * the call.
 */
package com.android.renfu.app.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 设备平台相关：网络状态、设备识别码
 */
public class PlatformService {
	private static PlatformService instance;
	private Context mContext;

	private PlatformService(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized so that two threads cannot each create an instance. Any context passed after
	 * the first call is ignored.
	 */
	public static synchronized PlatformService getInstance(Context context) {
		if (instance == null) {
			instance = new PlatformService(context.getApplicationContext());
		}
		return instance;
	}

	private NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public boolean isConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/**
	 * 网络状态
	 *
	 * @return 1: wifi, 2: 移动网络, 0: 无网络
	 */
	public int getNetworkState() {
		NetworkInfo info = getActiveNetwork();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi counts as mobile; for example, a connected
		// TYPE_ETHERNET network yields 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 设备 IMEI；系统不再允许读取时（Android 10 起）用 ANDROID_ID 代替
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				return imei;
			}
		} catch (SecurityException e) {
			Log.w("PlatformService", "IMEI not readable", e);
		}
		// Reached when the telephony service is absent, returns null or an empty string, or
		// refuses access with a SecurityException.
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
