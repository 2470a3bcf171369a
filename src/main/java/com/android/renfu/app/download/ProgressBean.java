/*
 * Immutable snapshot that ProgressResponseBody creates on each report and hands to
 * ProgressHandler.sendMessage; its final fields cannot change after it leaves the reading thread.
 */
package com.android.renfu.app.download;

/**
 * Description : 一次下载进度：已读字节、总字节（未知为 -1）、是否读完
 */
public class ProgressBean {
    private final long bytesRead;
    private final long contentLength;
    private final boolean done;

    public ProgressBean(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
