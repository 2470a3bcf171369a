/*
 * Callback receiving bytes transferred, the total length and whether the transfer finished.
 */
package com.android.renfu.app.download;

/**
 * Description : 进度监听
 */
public interface ProgressListener {

    void onProgress(long progress, long total, boolean done);
}
