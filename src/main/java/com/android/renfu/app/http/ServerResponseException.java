/*
 * Carries a server error code and reason in its message, which DefaultObserver shows through
 * onFail.
 */
package com.android.renfu.app.http;

/**
 * 服务器返回的错误
 *
 */
public class ServerResponseException extends RuntimeException {

    public ServerResponseException(int code, String message) {
        super("服务器响应失败，错误码："+code+"，错误原因"+message,new Throwable("Server error"));
    }

}
