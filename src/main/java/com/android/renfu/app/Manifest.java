/*
 * Declares the custom permission string JPUSH_MESSAGE under the app's package.
 */
package com.android.renfu.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.android.renfu.app.permission.JPUSH_MESSAGE";
    }
}
