/*
 * Holds the shared network timeout, in milliseconds, that RetrofitUtils reads.
 */
package com.android.renfu.app.http;

public interface Constants {

    int DEFAULT_TIMEOUT = 10000;//默认超时时间10秒

}
