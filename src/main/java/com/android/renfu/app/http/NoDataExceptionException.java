/*
 * Signals a reply without data, which DefaultObserver passes on as a null success.
 */
package com.android.renfu.app.http;

/**
 * 服务器没有返回对应的Data数据
 *
 */
public class NoDataExceptionException extends RuntimeException {

    public NoDataExceptionException() {
        super("服务器没有返回对应的Data数据",new Throwable("Server error"));
    }
}
