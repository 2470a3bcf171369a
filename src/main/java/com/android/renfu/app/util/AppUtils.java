/*
 * Opens the system settings page for this app, using the application context from Utils.getApp.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.android.renfu.app.http.Utils;

/**
 * 应用相关操作
 */
public class AppUtils {

	/** 打开本应用的系统详情设置页（可在此开启权限） */
	public static void launchAppDetailsSettings() {
		Context context = Utils.getApp();
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + context.getPackageName()));
		// Needed because the start comes from an application context, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
