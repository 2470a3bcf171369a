/*
 * Builds and shows a modal exit confirmation with a caller-chosen confirm label; the context
 * passed in must be able to host a dialog.
 */
package com.android.renfu.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 应用级对话框
 */
public class AppHelper {

	/** 退出确认框：confirmText 为确认按钮文字，点确认时回调 onConfirm，取消只关闭对话框 */
	public static void showExitDialog(Context context, String confirmText,
			DialogInterface.OnClickListener onConfirm) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("确定要退出吗？")
				.setPositiveButton(confirmText, onConfirm)
				.setNegativeButton("取消", null)
				.show();
	}
}
