/*
 * Thin wrappers over android.util.Log; the one-argument e logs under the fixed TAG, the others
 * under the caller's tag.
 */
package com.android.renfu.app.http;

import android.util.Log;

/**
 * 日志输出；消息为 null 时输出 "null"（android.util.Log 不接受 null 消息）
 */
public class LogUtils {
    private static final String TAG = "renfu";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
