/*
 * Keeps one shared Gson instance for converting JSON text to objects and back, either by plain
 * class or by a generic Type for parameterized targets such as lists.
 */
package com.android.renfu.app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 封装。null 或空串解析结果为 null。
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * The Class overload suits non-generic targets; a parameterized target such as a list of
	 * models needs the Type overload, because a Class value cannot carry element types.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
