/*
 * Singleton that, once init has run, becomes the process-wide default uncaught-exception handler
 * while keeping the previous one to chain to. On a crash it appends a report to a log file in the
 * app's external files directory and sets a preference flag, then passes the exception to the
 * saved handler, or only logs it if there was none.
 */
package com.android.renfu.app.exception;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.renfu.app.util.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把崩溃信息追加到 zx_error.log（联网后由 OnlineOfflineReceiver 经 ErrorReportService 上传），
 * 记下 killed 标记（下次启动时 MyApplication 据此恢复登录），再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when this handler is already installed keeps a second init from saving itself
		// as the previous handler, which would make uncaughtException call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Catching Throwable keeps a failed write, for example on a full disk, from stopping the
		// hand-off below.
		try {
			saveCrashLog(thread, ex);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
			// commit writes synchronously, unlike apply, so the flag reaches storage before the
			// default handler may end the process.
			pref.edit().putBoolean("killed", true).commit();
		} catch (Throwable e) {
			Log.e(TAG, "保存错误日志失败", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) throws IOException {
		String fileName = mContext.getExternalFilesDir(null) + File.separator + "zx_error.log";
		// The writer opens in append mode, so each crash adds an entry after earlier ones; the
		// finally block closes it even if printing fails.
		PrintWriter pw = new PrintWriter(new FileWriter(fileName, true));
		try {
			pw.println("==== " + DateUtil.getCurrentTime() + " ====");
			pw.println("设备: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
			pw.println("线程: " + thread.getName());
			ex.printStackTrace(pw);
			pw.println();
		} finally {
			pw.close();
		}
	}
}
