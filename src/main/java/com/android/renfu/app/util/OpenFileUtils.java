package com.android.renfu.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型的程序打开下载的文件
 */
public class OpenFileUtils {

	/** 附件常见类型，其余查 MimeTypeMap */
	private static final String[][] MIME_TABLE = {
			{ "doc", "application/msword" },
			{ "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ "xls", "application/vnd.ms-excel" },
			{ "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ "ppt", "application/vnd.ms-powerpoint" },
			{ "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ "pdf", "application/pdf" },
			{ "txt", "text/plain" },
			{ "jpg", "image/jpeg" },
			{ "jpeg", "image/jpeg" },
			{ "png", "image/png" },
			{ "gif", "image/gif" },
			{ "bmp", "image/bmp" },
			{ "zip", "application/zip" },
			{ "rar", "application/x-rar-compressed" },
			{ "apk", "application/vnd.android.package-archive" } };

	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK allows startActivity to be called from a Context that is not an Activity, such
		// as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
		context.startActivity(intent);
	}

	static String getMimeType(String name) {
		// Only the last dot counts, so "a.tar.gz" yields "gz"; a name with no dot gets the
		// wildcard type straight away.
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return "*/*";
		}
		// Lower-casing with Locale.US lets "Report.PDF" match the "pdf" entry. Using a fixed
		// locale keeps the result the same on devices with any default locale.
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		for (String[] m : MIME_TABLE) {
			if (m[0].equals(ext)) {
				return m[1];
			}
		}
		// The table entries take priority because the table is checked first; this lookup only
		// covers extensions the table does not list.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
