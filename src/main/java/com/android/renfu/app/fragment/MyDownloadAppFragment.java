/*
 * Shows a update dialog that the user cannot dismiss, built from an UpdateAppModel passed in the
 * arguments under "data", with a progress bar and a button. Pressing the button starts
 * DownloadUtils on the model's download URL. The listener mirrors progress on the bar and the
 * button and saves the body as renfu.apk on success. It re-enables the button on failure or
 * completion, and closes the dialog when the download completes.
 */
package com.android.renfu.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.renfu.app.R;
import com.android.renfu.app.download.DownloadListener;
import com.android.renfu.app.download.DownloadUtils;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.util.FileIOUtils;
import com.android.renfu.app.util.UpdateAppModel;

import okhttp3.ResponseBody;

public class MyDownloadAppFragment extends DialogFragment {

    private DownloadUtils downloadUtils;

    private ProgressBar progressBar;
    private Button btn;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog dialog;
        downloadUtils = new DownloadUtils();

        // The fragment must be created with arguments holding a parcelable under "data"; the
        // title, the message and the download URL are all read from it.
        final UpdateAppModel data = getArguments().getParcelable("data");

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_download, null);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        btn = (Button) view.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApp(data.getData().getDownloadURL());
            }
        });

        // Swallow the search key so it cannot dismiss the dialog
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean cancel = false;

                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    cancel = true;
                }

                return cancel;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("更新" + getString(R.string.app_name) + data.getData().getBuildVersion())
                .setOnKeyListener(keyListener)
                .setMessage(data.getData().getBuildUpdateDescription())
                .setView(view);

        // Together with setCanceledOnTouchOutside(false) below, this stops the back key and
        // outside taps from dismissing the dialog, so in this class it closes only through the
        // cancel in onComplete.
        builder.setCancelable(false);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);


        return dialog;
    }

    private void downloadApp(final String url) {

        // Disabled so repeated taps cannot start parallel downloads; onFail and onComplete turn it
        // back on.
        btn.setClickable(false);

        downloadUtils.download(url, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                LogUtils.e("--------下载进度：" + progress);
                Log.e("onProgress", "是否在主线程中运行:" + String.valueOf(Looper.getMainLooper() == Looper.myLooper()));
                // The same value drives the bar and the button label, so 42 shows as "42%".
                progressBar.setProgress(progress);
                btn.setText(String.valueOf(progress) + "%");
            }

            @Override
            public void onSuccess(ResponseBody body) {
                // Writes the streamed body to a file named renfu.apk through FileIOUtils, with the
                // activity as context.
                FileIOUtils.saveFile(getActivity(), body, "renfu.apk");
                Log.e("onSuccess", "是否在主线程中运行:" + String.valueOf(Looper.getMainLooper() == Looper.myLooper()));
            }

            @Override
            public void onFail(String errorInfo) {
                btn.setClickable(true);
                ToastUtils.show("文件下载失败");
                Log.e("异常", errorInfo);
                Log.e("onFail", "是否在主线程中运行:" + String.valueOf(Looper.getMainLooper() == Looper.myLooper()));
            }

            @Override
            public void onComplete() {
                btn.setClickable(true);
                ToastUtils.show("文件下载成功");
                // Calling cancel directly works even though the dialog was built non-cancelable,
                // since that flag only blocks the back key and outside taps.
                getDialog().cancel();
            }
        });

    }

}
