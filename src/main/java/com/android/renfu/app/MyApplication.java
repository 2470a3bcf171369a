/*
 * Sets up shared services when the process starts. onCreate stores a static reference for
 * getAppContext and, in every process, initializes the HTTP utilities and the map SDK. Only in the
 * process named after the package does it create the AppService, record the screen metrics,
 * install the crash handler and start the push SDK. If a stored "killed" flag is set, it clears
 * the flag and sends LOGIN through that service.
 */
package com.android.renfu.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.renfu.app.backservice.AppService;
import com.android.renfu.app.exception.CrashHandler;
import com.android.renfu.app.http.Utils;
import com.android.renfu.app.util.DeviceInfo;
import com.android.renfu.app.util.StringUtil;
import com.baidu.mapapi.SDKInitializer;

public class MyApplication extends Application {
	private static MyApplication app;
	private AppService mAppService;

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Utils.init(this);

		app = this;

		//初始化百度地图
		SDKInitializer.initialize(this);

		// Any process whose name differs from the package name skips init, so mAppService stays
		// null there and the restart check below is skipped as well.
		if (isOurProcess()) {
			init();
		}
		
		// isKilled is only reached when mAppService exists, so the flag is read and cleared only
		// in the main process.
		if (mAppService != null && this.isKilled()) {// 将程序重启
			this.startCommand("LOGIN");
		}
	}

	private boolean isOurProcess() {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// If no running process matches this pid, the name stays empty and the check returns
		// false.
		String currentProcessName = "";
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				currentProcessName = appProcess.processName;
				break;
			}
		}

		if (this.getPackageName().equals(currentProcessName)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A one-shot flag: it returns true once and writes false back, so the next start reads false.
	 */
	private boolean isKilled(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean killed = pref.getBoolean("killed", false);

		if(killed){
			SharedPreferences.Editor ed = pref.edit();
			ed.putBoolean("killed", false);
			ed.commit();
		}
		
		return killed;
	}

	private void init() {
		mAppService = new AppService(this);

		loadDeviceInfo();

		CrashHandler.getInstance().init(this);
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	private void loadDeviceInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager(this).getDefaultDisplay().getMetrics(dm);

		DeviceInfo.SCREEN_WIDTH = dm.widthPixels;
		DeviceInfo.SCREEN_HEIGHT = dm.heightPixels;
		DeviceInfo.SCREEN_DENSITY = dm.density;
	}
	
	private WindowManager getWindowManager(Context ctx) {
		return (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	}

	public void startCommand(String command) {
		// Blank commands are dropped before they reach AppService.
		if (StringUtil.isBlank(command)) {
			return;
		}

		mAppService.startCommand(command);
	}

	public boolean isLoginInited() {
		// Returns false in any process where init never ran.
		if (mAppService == null)
			return false;

		return mAppService.isLoginInited;
	}

}
