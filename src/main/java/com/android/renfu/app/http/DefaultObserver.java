/*
 * Base RxJava observer that turns the outcome of a request into callbacks. A value goes to
 * onSuccess. A failure is sorted by exception type into onFail, onException or onSuccess(null),
 * and onFinish follows in each case. Subclasses must supply onSuccess and may override onFail,
 * onException or onFinish to replace the default ToastUtils messages. The integer codes are
 * private, so an override of onException can only compare against the literal values 0 to 4.
 */
package com.android.renfu.app.http;

import com.android.renfu.app.R;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObserver<T> implements Observer<T> {

    //  解析数据失败
    private final int PARSE_ERROR = 0;
    //  网络问题
    private final int BAD_NETWORK = 1;
    //  连接错误
    private final int CONNECT_ERROR = 2;
    //  连接超时
    private final int CONNECT_TIMEOUT = 3;
    //  未知错误
    private final int UNKNOWN_ERROR = 4;

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * onFinish runs after every emitted value, so an Observable that emits twice calls it twice,
     * while onComplete does nothing.
     */
    @Override
    public void onNext(T result) {
        onSuccess(result);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("Retrofit",e.getMessage());
        // Order matters here: ConnectException, UnknownHostException and InterruptedIOException
        // are all IOExceptions, so they are tested before the generic IOException branch, which
        // would otherwise show the bad-network message for them.
        if (e instanceof HttpException) {             //   HTTP错误
            onException(BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {          //  连接超时
            onException(CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误
            onException(PARSE_ERROR);
        } else if (e instanceof ServerResponseException){
            //服务器返回的错误作业务错误处理
            onFail(e.getMessage());
        } else if(e instanceof NoDataExceptionException){
            //服务器返回的data数据为空
            onSuccess(null);
        } else if (e instanceof IOException) {     //   其他网络错误
            onException(BAD_NETWORK);
        } else {
            // Any other error, such as a body that does not convert, is reported as success with a
            // null result, which callers read as an empty answer. onError never passes UNKNOWN_ERROR.
            onSuccess(null);
        }
        //统一处理业务请求结束
        onFinish();
    }

    /*
     *  业务错误，默认Toast业务服务器返回的Message
     */
    public void onFail(String message){
        ToastUtils.show(message);
    }

    /*
     *  自行处理异常
     */
    public void onException(int type) {
        // Maps a code to a string resource and toasts it; any value outside 0 to 3 falls through
        // to the unknown-error text.
        switch (type) {
            case PARSE_ERROR:
                ToastUtils.show(R.string.parse_error);
                break;
            case BAD_NETWORK:
                ToastUtils.show(R.string.bad_network);
                break;
            case CONNECT_ERROR:
                ToastUtils.show(R.string.connect_error);
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.show(R.string.connect_timeout);
                break;
            case UNKNOWN_ERROR:
            default:
                ToastUtils.show(R.string.unknown_error);
                break;
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T result);

    /**
     * Empty hook that runs last on both the success path and the error path.
     */
    public void onFinish() {

    }

}
