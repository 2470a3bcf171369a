/*
 * Holds the signed-in user's real name, seller code and leader flag in memory and mirrors every
 * change to a private SharedPreferences file, so a new process loads the last saved values. There
 * is a single static instance, built from the application context and replaced when a different
 * application context is passed in.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户。保存在 SharedPreferences 中，进程重启后仍可恢复。
 */
public class UserSession {
	private static final String PREF_NAME = "user_session";
	private static final String KEY_REALNAME = "realname";
	private static final String KEY_SELLER_CODE = "seller_code";
	private static final String KEY_IS_LEADER = "is_leader";

	private static UserSession instance;

	private final Context appContext;
	private final SharedPreferences pref;
	private String realname;
	private String seller_code;
	private boolean isLeader;

	/**
	 * Missing keys load as null strings and false for the leader flag, which is the state before
	 * anyone has signed in.
	 */
	private UserSession(Context context) {
		appContext = context.getApplicationContext();
		pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		realname = pref.getString(KEY_REALNAME, null);
		seller_code = pref.getString(KEY_SELLER_CODE, null);
		isLeader = pref.getBoolean(KEY_IS_LEADER, false);
	}

	/** 每个应用 Context 一个实例（应用重建后重新从存储读取） */
	public static synchronized UserSession getInstance(Context context) {
		// The comparison is by reference: a new application object, for example under a fresh test
		// runtime, causes a reload from storage instead of reusing stale fields.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new UserSession(context);
		}
		return instance;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
		// The field is set before the write, and commit writes synchronously on the caller's
		// thread. Passing null stores a null string, which getString then reads back as null.
		pref.edit().putString(KEY_REALNAME, realname).commit();
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
		pref.edit().putString(KEY_SELLER_CODE, seller_code).commit();
	}

	public boolean getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(boolean isLeader) {
		this.isLeader = isLeader;
		pref.edit().putBoolean(KEY_IS_LEADER, isLeader).commit();
	}
}
