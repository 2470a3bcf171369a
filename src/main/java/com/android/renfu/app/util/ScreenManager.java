/*
 * Copies the current display's pixel width, pixel height and density scale into static fields on
 * DeviceInfo. The values are a snapshot taken when init runs, so any code that reads them needs
 * init to have been called before.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数：把当前屏幕宽高和密度记到 DeviceInfo
 */
public class ScreenManager {

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		DeviceInfo.SCREEN_WIDTH = dm.widthPixels;
		DeviceInfo.SCREEN_HEIGHT = dm.heightPixels;
		DeviceInfo.SCREEN_DENSITY = dm.density;
	}
}
