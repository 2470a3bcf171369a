package com.android.renfu.app.http;

import android.app.Application;

/**
 * 保存 Application，供无 Context 的工具类（ToastUtils、RetrofitHelper 等）使用。
 * 须在 Application.onCreate 中最先调用 init。
 */
public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
