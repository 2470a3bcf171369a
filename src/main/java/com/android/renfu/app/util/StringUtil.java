/*
 * Provides null-tolerant string checks, null-to-empty conversion and a timestamp string intended
 * for file names.
 */
package com.android.renfu.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtil {

	/** null、空串或只有空白字符时为 true */
	public static boolean isBlank(String s) {
		// trim removes characters up to U+0020, so a string of spaces, tabs or newlines counts as
		// blank.
		return s == null || s.trim().length() == 0;
	}

	/** null 转为空串，拼接上传字段时用 */
	public static String maybeNull(String s) {
		return s == null ? "" : s;
	}

	/** 两者都为 null 或内容相同时为 true */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 当前时间，如 20150811_093005，用作文件名 */
	public static String getStringByDateTime() {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads. The time is formatted in the default time zone.
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}
}
