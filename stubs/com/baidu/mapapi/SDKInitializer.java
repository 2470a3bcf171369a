/*
 * Plain stand-in for the Baidu map SDK's SDKInitializer (not served by any registry here). The app
 * locates through Android's LocationManager; this only keeps the application context it is given.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
