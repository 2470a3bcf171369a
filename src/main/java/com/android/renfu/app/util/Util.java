/*
 * Gathers unrelated helpers: a SOAP transport for the service URL, the current network type, a
 * repeated-tap guard, free external storage, a latitude and longitude bounding box, and sending
 * error reports from a background thread. The only shared state is the time of the last tap, which
 * isFastDoubleClick reads and replaces under the class lock.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.android.renfu.app.business.ErrorReportService;
import com.android.renfu.app.constants.UrlConfig;

import org.ksoap2.transport.HttpTransportSE;

/**
 * 通用工具：WebService 连接、网络类型、防重复点击、错误上报等
 */
public class Util {
	/** WebService 超时（毫秒） */
	private static final int SOAP_TIMEOUT = 30000;
	/** 两次点击间隔小于此值（毫秒）视为重复点击 */
	private static final long FAST_CLICK_INTERVAL = 1000;
	/** 纬度 1 度对应的米数 */
	private static final double METERS_PER_DEGREE = 111319.49;

	private static long lastClickTime;

	public static HttpTransportSE getHttpTransportSE(Context context) {
		return new HttpTransportSE(UrlConfig.SERVICE_URL, SOAP_TIMEOUT);
	}

	/**
	 * 当前连接的网络类型（ConnectivityManager.TYPE_MOBILE = 0, TYPE_WIFI = 1 ...），无网络时为 -1
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// The result is the ConnectivityManager TYPE_* constant of the active network, and -1
		// means there is no active network.
		return info == null ? -1 : info.getType();
	}

	/** 距上次调用不足 1 秒时返回 true */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// The first call compares against 0 and returns false. Every call updates the stored time,
		// so a tap that is rejected also restarts the one-second window.
		boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
		lastClickTime = now;
		return fast;
	}

	/** SD 卡可用空间（MB），未挂载时为 -1 */
	public static long getSDCardAvailableSpace() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division rounds down; for example, 1,572,864 free bytes gives 1 MB.
		return sf.getAvailableBytes() / (1024 * 1024);
	}

	/**
	 * 以 (lat, lon) 为中心、distance 米为半径的外接矩形：{最小纬度, 最小经度, 最大纬度, 最大经度}
	 */
	public static double[] getAround(double lat, double lon, int distance) {
		// For example, distance 1000 gives dLat of about 0.00898 degrees.
		double dLat = distance / METERS_PER_DEGREE;
		// At latitude 60 the cosine is 0.5, so dLon is about 0.01797 degrees, twice dLat. Near the
		// poles the cosine approaches 0 and dLon grows without bound.
		double dLon = distance / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
		return new double[] { lat - dLat, lon - dLon, lat + dLat, lon + dLon };
	}

	/** 在后台线程把错误信息上传到服务器 */
	public static void sendErrorToServer(final Context context, final String error) {
		// The report is sent on a new thread because it needs network I/O, which must not block
		// the caller, and Android forbids network calls on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new ErrorReportService(context).sendErrorToServer(error);
			}
		}).start();
	}
}
