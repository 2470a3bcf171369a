/*
 * Static screen width, height and density, which stay 0 until some code assigns them.
 */
package com.android.renfu.app.util;

/**
 * <p>Description: 设备信息类</p>
 * <p>设备屏幕宽高  屏幕密度</p>
 */
public class DeviceInfo {	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float SCREEN_DENSITY;
}
