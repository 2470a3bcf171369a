/*
 * Downloads one file through a Retrofit service built for each call, reporting progress while the
 * body is read. A network interceptor swaps each response body for a ProgressResponseBody, whose
 * wrapped source counts bytes as they are consumed and posts a ProgressBean on each whole-percent
 * change and at end of stream. The listener's onSuccess reads the body, and that reading is what
 * drives the progress reports; once it returns, onComplete follows, while any error, including one
 * thrown by onSuccess, goes to onFail.
 */
package com.android.renfu.app.download;

import com.android.renfu.app.constants.UrlConfig;
import com.android.renfu.app.http.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description : Retrofit 下载。onSuccess 在 IO 线程调用（在其中读取/保存响应体），
 * onProgress（百分比）、onFail、onComplete 在主线程调用。
 */
public class DownloadUtils {

    public void download(String url, final DownloadListener listener) {
        final DownloadProgressHandler progressHandler = new DownloadProgressHandler() {
            @Override
            protected void onProgress(long progress, long total, boolean done) {
                // Turns bytes into a whole percent: 512 of 2048 bytes gives 25. When the length is
                // unknown (total -1) or 0, it reports 0 until the end-of-stream report, then 100.
                listener.onProgress(total > 0 ? (int) (progress * 100 / total) : (done ? 100 : 0));
            }
        };
        // Because the interceptor captures this call's progressHandler, the client is built per
        // download and is not shared between downloads; the timeout constant is read as
        // milliseconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // As a network interceptor it wraps the body that came from the network,
                        // so every byte the caller later reads passes through the counting source.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), progressHandler)).build();
                    }
                }).build();
        CommonService service = new Retrofit.Builder()
                .baseUrl(UrlConfig.FILE_PATH + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(CommonService.class);

        service.download(url)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        listener.onSuccess(body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null on.
                        listener.onFail(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });
    }

    /** 读取时按百分比变化报告进度的响应体 */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressHandler handler;
        /**
         * Built lazily on the first source() call and cached, so repeated calls share one byte
         * counter instead of restarting at zero.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressHandler handler) {
            this.body = body;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;
                    // Starts at -1 so the very first read always reports, even at 0%.
                    long lastPercent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // super.read returns -1 at end of stream; that call adds nothing to read
                        // but is reported with done true.
                        long n = super.read(sink, byteCount);
                        boolean done = n == -1;
                        if (!done) {
                            read += n;
                        }
                        // contentLength delegates to the wrapped body and is -1 when unknown; then
                        // percent stays 0, so only the first read and the end are reported.
                        long total = contentLength();
                        long percent = total > 0 ? read * 100 / total : 0;
                        // With total 1000 and reads of 300, 300 and 400 bytes, reports go out at
                        // 30, 60 and 100, and once more with done at end of stream; a read that
                        // leaves the percent unchanged sends nothing.
                        if (done || percent != lastPercent) {
                            lastPercent = percent;
                            handler.sendMessage(new ProgressBean(read, total, done));
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
