/*
 * Opens the file at a path with a system viewer by wrapping the path in a File and passing it to
 * OpenFileUtils.openFile.
 */
package com.android.renfu.app.util;

import android.content.Context;

import java.io.File;

/**
 * 构造并启动查看文件的 Intent
 */
public class IntentBuilder {

	/** 按文件类型用系统程序打开 path 指向的文件 */
	public static void viewFile(Context context, String path) {
		OpenFileUtils.openFile(context, new File(path));
	}
}
