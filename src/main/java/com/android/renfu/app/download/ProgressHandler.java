/*
 * Splits progress delivery into three abstract steps that subclasses fill in, plus a nested
 * Handler that forwards each received Message back to its owning ProgressHandler.
 */
package com.android.renfu.app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description : 进度回调基类。读取线程调 sendMessage，子类把它转到 ResponseHandler 所在线程，
 * 再由 handleMessage 调 onProgress。
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message msg);

    protected abstract void onProgress(long progress, long total, boolean done);

    /** 把消息交回 ProgressHandler 处理的 Handler */
    protected static class ResponseHandler extends Handler {
        private final ProgressHandler mProgressHandler;

        public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
            // The looper passed here decides which thread runs handleMessage and hence onProgress;
            // passing the main looper puts them on the UI thread.
            super(looper);
            mProgressHandler = progressHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            mProgressHandler.handleMessage(msg);
        }
    }
}
