/*
 * Download callbacks: integer progress, response body on success, error text on failure, and
 * completion.
 */
package com.android.renfu.app.download;

import okhttp3.ResponseBody;

/**
 * Description : 下载监听
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onSuccess(ResponseBody body);

    void onFail(String errorInfo);

    void onComplete();

}
