/*
 * Shared singleton entry to the app database: each synchronized run method opens the readable or
 * writable database, stores it in mDatabase and runs one callback, which reads it back through
 * getDatabase. Both methods lock the same instance, so callbacks never overlap.
 */
package com.android.renfu.app.business.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.renfu.app.database.ZXDatabaseOpenHelper;

/**
 * 数据库业务入口：单例，串行执行回调，回调内通过 getDatabase() 取得当前打开的数据库
 */
public class BusinessService {
	private static BusinessService instance;

	private ZXDatabaseOpenHelper mHelper;
	private SQLiteDatabase mDatabase;

	private BusinessService(Context context) {
		mHelper = new ZXDatabaseOpenHelper(context);
	}

	public static synchronized BusinessService getInstance(Context context) {
		if (instance == null) {
			// The application context keeps this long-lived singleton from holding on to an
			// activity.
			instance = new BusinessService(context.getApplicationContext());
		}
		return instance;
	}

	/** 当前回调使用的数据库，只在回调内有效 */
	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	/** 以只读方式执行 */
	public synchronized <T> T doBusinessWithReadable(CallBack<T> callBack) {
		mDatabase = mHelper.getReadableDatabase();
		return callBack.doCallBack();
	}

	/** 在事务中执行，回调抛出异常时回滚 */
	public synchronized <T> T doBusinessWithWritable(CallBack<T> callBack) {
		mDatabase = mHelper.getWritableDatabase();
		mDatabase.beginTransaction();
		try {
			T result = callBack.doCallBack();
			mDatabase.setTransactionSuccessful();
			return result;
		} finally {
			mDatabase.endTransaction();
		}
	}
}
