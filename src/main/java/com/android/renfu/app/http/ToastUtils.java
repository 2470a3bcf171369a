/*
 * Shows short messages through one reused Toast. Every overload resolves its text or formatted
 * string resource and ends in show(CharSequence, int), which replaces the text of the existing
 * toast instead of stacking new ones.
 */
package com.android.renfu.app.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;
    /**
     * Read once, when the class first loads, and used for every toast and resource lookup.
     */
    private static Context context=Utils.getApp();

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void show(final CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * Toast show by ResId
     *
     * @param resId
     */
    public static void show(final int resId) {
        show(context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(final int resId, final int duration) {
        show(context.getResources().getText(resId), duration);
    }

    public static void show(final CharSequence text, final int duration) {
        CharSequence temp = text;
        // Null or empty text falls back to a fixed prompt to check the network, so show("") still
        // displays something.
        if (TextUtils.isEmpty(text == null ? "" : text.toString())) {
            temp = "请检查您的网络！";
        }
        // The duration only applies when the first toast is created; a reused toast keeps its
        // original duration.
        if (toast == null) {
            toast = Toast.makeText(context, temp, duration);
        } else {
            toast.setText(temp);
        }
        toast.show();
    }

    public static void show(final int resId, final Object... args) {
        show(String.format(context.getResources().getString(resId),
                args), Toast.LENGTH_SHORT);
    }

    /**
     * A call such as show("%d items", 3) binds to show(CharSequence, int) instead, because Java
     * prefers the non-varargs overload, so the 3 becomes the duration.
     */
    public static void show(final String format, final Object... args) {
        show(String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(final int resId, final int duration,
                            final Object... args) {
        show(String.format(context.getResources().getString(resId),
                args), duration);
    }

    public static void show(final String format, final int duration,
                            final Object... args) {
        show(String.format(format, args), duration);
    }
}
