/*
 * Returns a transformer that wraps any Observable with dialog handling; the dialog is created when
 * the transformer is applied, so each compose call gets its own dialog, while resubscribing one
 * composed Observable reuses it.
 */
package com.android.renfu.app.http;

import android.app.Activity;
import android.app.ProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 请求期间显示"加载中"进度框：订阅时显示，结束、出错或取消时关闭。
 * 放在 observeOn(mainThread) 之后，在主线程订阅。
 */
public class ProgressUtils {

    public static <T> ObservableTransformer<T, T> applyProgressBar(final Activity activity) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                // Not cancelable, so the back key cannot hide it while the request runs; only
                // doFinally removes it.
                dialog.setCancelable(false);
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        // Skipped when the activity is finishing, since showing a dialog on a
                        // closing window can fail.
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() {
                        // Checked because the show may have been skipped above; doFinally runs
                        // once, whether the stream completes, fails or is disposed.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        };
    }
}
