/*
 * Reads the device's own phone line number from the telephony service, returning null when that
 * service is unavailable or the read throws SecurityException.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 本机信息
 */
public class LocalUtil {

	/** 本机号码；SIM 卡未写入号码或没有权限时为 null */
	public static String getLoclPhonumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm == null ? null : tm.getLine1Number();
		} catch (SecurityException e) {
			Log.e("LocalUtil", "no permission to read phone number", e);
			return null;
		}
	}
}
