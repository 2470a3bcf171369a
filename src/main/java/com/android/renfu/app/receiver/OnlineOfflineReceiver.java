/*
 * Uploads locally cached attendance logs, trip reports and an error log file when the network
 * comes back, or when a custom "LOGIN" broadcast arrives. onReceive compares the current
 * connection with a "networkFlag" preference ("1" online, "0" offline), so work runs only when
 * that state changes. Going online starts doOnline and doOnlines, each on its own background
 * thread, and both of them call sendError. mContext is set in onReceive before those threads read
 * it, and mHandler shows the success toasts.
 */
package com.android.renfu.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.renfu.app.business.ErrorReportService;
import com.android.renfu.app.business.LogReportService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TripReportService;
import com.android.renfu.app.model.LogReportVO;
import com.android.renfu.app.model.TripReportVO;

import java.io.File;
import java.util.List;

/**
 * <pre>
 * 描述：
 * 网络状态改变时所有缓存下来的日志同步到服务器
 * </pre>
 */
public class OnlineOfflineReceiver extends BroadcastReceiver{
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that created
	 * this receiver. what 1 shows the attendance toast and what 2 shows the trip toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Toast.makeText(mContext, "离线考勤上传成功", Toast.LENGTH_SHORT).show();
			}
			if(msg.what == 2){
				Toast.makeText(mContext, "离线行程上传成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
				|| intent.getAction().equals("LOGIN")){
			mContext = context;
			boolean isConnected = PlatformService.getInstance(context).isConnected();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// Empty when the flag has never been stored, so the first broadcast acts whether the
			// device is connected or not.
			String isNetWork = preferences.getString("networkFlag", "");
			
			// Example: flag "1" and still connected does nothing. Flag "1" and now disconnected
			// runs doOffline and stores "0".
			if(isConnected && !"1".equals(isNetWork)){
				doOnline();
				doOnlines();
				// Stored as soon as the threads are started, not after the uploads finish, so a
				// failed upload is retried only on the next offline-to-online change.
				preferences.edit().putString("networkFlag", "1").commit();
			}else if(!isConnected && !"0".equals(isNetWork)){
				doOffline();
				preferences.edit().putString("networkFlag", "0").commit();
			}
		}
	}
	
	private void doOnline(){
		System.out.println("在线了");
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogReportService logReportService = new LogReportService(mContext);
				boolean isHadData = false;
				List<LogReportVO> data = logReportService.getNotSyncData();
				if(data != null && data.size() > 0){
					isHadData = true;
					for(LogReportVO vo:data){
						// Only records whose send returns true are marked synchronized and saved;
						// the rest stay in getNotSyncData for a later run.
						if(logReportService.sendLogReport(vo)){
							vo.setIs_synchronized(1);
							logReportService.update(vo);
						}
					}
				}
				sendError();
				if(isHadData){
					// Depends only on whether unsynced records existed, not on how many of the
					// sends succeeded.
					mHandler.sendEmptyMessageDelayed(1, 100);
				}
			}
		}).start();
	}
	private void doOnlines() {
		System.out.println("在线了");
		new Thread(new Runnable() {
			@Override
			public void run() {
				TripReportService tripReportService = new TripReportService(mContext);
				boolean isHadData = false;
				List<TripReportVO> data = tripReportService.getNotSyncData();
				if(data != null && data.size() > 0){
					isHadData = true;
					for(TripReportVO vo:data){
						if(tripReportService.sendTripReport(vo)){
							vo.setIs_synchronized(1);
							tripReportService.update(vo);
						}
					}
				}
				sendError();
				if(isHadData){
					mHandler.sendEmptyMessageDelayed(2, 100);
				}
			}
		}).start();
		
	}
	
	private void doOffline(){
		System.out.println("离线了");
	}
	
	private void sendError(){
		String fileName = mContext.getExternalFilesDir(null) + File.separator + "zx_error.log";
		File file = new File(fileName);
		// Locks on the class because doOnline and doOnlines both reach this method from separate
		// threads, so only one of them checks, sends and deletes the file at a time.
		synchronized (OnlineOfflineReceiver.class) {
			if(file.exists()){
				ErrorReportService errorReportService = new ErrorReportService(mContext);
				boolean flag = errorReportService.sendErrorToServer(null);
				// The log file is removed only when the server call reports success, so a failed
				// send keeps it for the next online change.
				if(flag){
					file.delete();
				}
			}
		}
	}
}
