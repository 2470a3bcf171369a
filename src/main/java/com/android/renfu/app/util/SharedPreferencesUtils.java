/*
 * Stores objects in a named, app-private SharedPreferences file. setObject runs Java serialization
 * on the object and saves the bytes as a Base64 string under the key; getObject reverses those
 * steps. Both methods must use the same Base64 flags. A failure in either method is logged rather
 * than thrown.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 按名字打开的 SharedPreferences，对象以 Java 序列化 + Base64 存取（对象须可序列化）
 */
public class SharedPreferencesUtils {
	private final SharedPreferences pref;

	public SharedPreferencesUtils(Context context, String name) {
		pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setObject(String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			// Closing the stream first flushes its buffered bytes into bos. Without it,
			// toByteArray could return incomplete data.
			oos.close();
			// commit writes to disk synchronously before returning. A value that cannot be
			// serialized throws before this line runs, so nothing is stored and any earlier value
			// under the key stays.
			pref.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			Log.e("SharedPreferencesUtils", "setObject " + key, e);
		}
	}

	/** 没有保存过或读取失败时返回 defaultValue */
	public Object getObject(String key, Object defaultValue) {
		// A missing key gives null here, which is told apart from stored data and answered with
		// defaultValue.
		String s = pref.getString(key, null);
		if (s == null) {
			return defaultValue;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (Exception e) {
			Log.e("SharedPreferencesUtils", "getObject " + key, e);
			return defaultValue;
		}
	}
}
