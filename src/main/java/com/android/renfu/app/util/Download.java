/*
 * Fetches a URL into the app's download folder and reports through the handler. The address is
 * re-encoded and connected with timeouts. On HTTP 200 the body is streamed in 8192-byte chunks to
 * the file, with a progress message each time the whole-percent value changes.
 */
package com.android.renfu.app.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 附件下载。download() 在调用线程里同步下载（调用方放在子线程），结果发给 handler：
 * 1 完成（obj 为本地文件路径），2 下载失败，3 进度（arg1 已下载字节，arg2 总字节），4 连接失败。
 */
public class Download {
	public static final int MSG_DONE = 1;
	public static final int MSG_FAIL = 2;
	public static final int MSG_PROGRESS = 3;
	public static final int MSG_CONNECT_FAIL = 4;

	private final String url;
	private final Handler handler;
	private final Context context;
	private final String fileName;

	public Download(String url, Handler handler, Context context, String fileName) {
		this.url = url;
		this.handler = handler;
		this.context = context;
		this.fileName = fileName;
	}

	public void download() {
		HttpURLConnection conn;
		try {
			URL u = new URL(url);
			// 文件名可能含中文或空格，按 URI 规则转义
			u = new URL(new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null)
					.toASCIIString());
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.connect();
		} catch (Exception e) {
			Log.e("Download", "connect " + url, e);
			handler.sendEmptyMessage(MSG_CONNECT_FAIL);
			return;
		}

		InputStream in = null;
		OutputStream out = null;
		try {
			// A failure from here on, including a non-200 status, reports MSG_FAIL, not
			// MSG_CONNECT_FAIL, since connect already succeeded.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			File dir = context.getExternalFilesDir("download");
			if (dir == null) {
				dir = new File(context.getFilesDir(), "download");
			}
			File file = new File(dir, fileName);
			// Creates the folder, and any subfolders named in fileName.
			file.getParentFile().mkdirs();

			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int read = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				read += n;
				// read * 100L is computed in long; 30,000,000 bytes times 100 would overflow int.
				// With an unknown length (total -1) percent stays 0, so only one progress message
				// is sent, and its arg2 carries read.
				int percent = total > 0 ? (int) (read * 100L / total) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					handler.obtainMessage(MSG_PROGRESS, read, total > 0 ? total : read).sendToTarget();
				}
			}
			out.flush();
			handler.obtainMessage(MSG_DONE, file.getAbsolutePath()).sendToTarget();
		} catch (IOException e) {
			Log.e("Download", "download " + url, e);
			handler.sendEmptyMessage(MSG_FAIL);
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
	}
}
