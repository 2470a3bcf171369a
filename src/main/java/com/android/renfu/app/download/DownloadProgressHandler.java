/*
 * Routes progress reports onto the main thread. sendMessage wraps a ProgressBean in a message for
 * a ResponseHandler built on the main looper. handleMessage then unpacks it into onProgress with
 * the bytes read, the content length and the done flag.
 */
package com.android.renfu.app.download;

import android.os.Looper;
import android.os.Message;

/**
 * Description : 下载进度回调，抽象出来
 */
public abstract class DownloadProgressHandler extends ProgressHandler {
    private static final int DOWNLOAD_PROGRESS = 1;
    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    @Override
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                ProgressBean progress = (ProgressBean) msg.obj;
                onProgress(progress.getBytesRead(), progress.getContentLength(), progress.isDone());
                break;
        }
    }
}
