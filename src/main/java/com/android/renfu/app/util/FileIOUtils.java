/*
 * Copies a response body to disk in 8192-byte chunks, hands the path to IntentBuilder.viewFile,
 * and returns the File; IO errors become a RuntimeException.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件读写
 */
public class FileIOUtils {

	/**
	 * 把下载的响应体写到应用外部文件目录（不可用时为内部目录）下的 download/fileName，写完用系统程序打开。
	 * 写入失败抛出 RuntimeException，下载流程据此回调 onFail。
	 */
	public static File saveFile(Context context, ResponseBody body, String fileName) {
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		// Created before writing so the FileOutputStream below does not fail on a missing folder.
		dir.mkdirs();
		File file = new File(dir, fileName);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = body.byteStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
			// The viewer is launched only after all bytes are written and flushed; both streams
			// are closed afterwards in finally.
			IntentBuilder.viewFile(context, file.getPath());
			return file;
		} catch (IOException e) {
			Log.e("FileIOUtils", "saveFile " + fileName, e);
			throw new RuntimeException(e);
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
