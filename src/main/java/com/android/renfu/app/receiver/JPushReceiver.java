/*
 * Routes broadcasts from the JPush push SDK by their action. Most actions are only logged, while a
 * tapped notification opens a screen chosen from its extra JSON. onReceive first dumps every extra
 * through printBundle, then compares the intent action against each JPushInterface action in turn.
 * For ACTION_NOTIFICATION_OPENED it passes the extra string to getType and starts
 * AnnouncementActivity for type 1 or ProcessingWorkActivity for type 2. No state is kept between
 * broadcasts.
 */
package com.android.renfu.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.renfu.app.activity.AnnouncementActivity;
import com.android.renfu.app.activity.ProcessingWorkActivity;
import com.android.renfu.app.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Returned by getType when the extra is blank or cannot yield an int "Type". It matches
	 * neither screen type, so a tap carrying it opens nothing.
	 */
	private final int TYPE_ERROR = 0;
	/**
	 * 公告消息
	 */
	private final int TYPE_ANNOUNCEMENT = 1;
	/**
	 * 待办工单消息
	 */
	private final int TYPE_WORK_ITEM = 2;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		System.out.println("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} 
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			System.out.println("接收到推送下来的通知ID: " + notifactionId);
			System.out.println("接收到推送下来的通知title: " + notificationTitle);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
			// extra 中的 Type 决定打开哪个页面
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Any Type other than 1 or 2, for example 3 or the 0 from a failed parse, falls
			// through both branches below and no activity is started.
			int type = getType(extra);
			System.out.println("type = " + type);
			if(type == TYPE_ANNOUNCEMENT){
				Intent intentTemp = new Intent(context,AnnouncementActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver Context
				// rather than an Activity. CLEAR_TOP finishes any activities above an existing
				// instance of the screen so that instance is shown.
				intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentTemp);
			}
			else if(type == TYPE_WORK_ITEM){
				System.out.println("打开待办工单页面...");
				Intent intentTemp = new Intent(context,ProcessingWorkActivity.class);
				intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentTemp);
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Writes one "\nkey:..., value:..." line per extra. The notification ID is read with
		// getInt and the connection flag with getBoolean, because those values are not Strings;
		// every other key is read with getString.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 从 extra 的 JSON 中取出 Type，空串或解析失败时返回 0
	 * @param jsonStr
	 * @return
	 */
	private int getType(String jsonStr){
		System.out.println("extra = " + jsonStr);
		if(StringUtil.isBlank(jsonStr)){
			return TYPE_ERROR;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// Example: {"Type":2} returns 2. A missing "Type" key or a non-numeric value makes
			// getInt throw JSONException, which is caught so the method returns TYPE_ERROR.
			return jsonObject.getInt("Type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TYPE_ERROR;
	}
}
