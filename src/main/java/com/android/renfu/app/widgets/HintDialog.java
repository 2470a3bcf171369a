/*
 * Shows a dialog that cannot be cancelled by the user, with a transparent background and one line
 * of hint text, and lets that text change while it is on screen. One AlertDialog is reused across
 * show calls until cancel() dismisses and drops it.
 */
package com.android.renfu.app.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.android.renfu.app.R;

public class HintDialog {
    private AlertDialog mDialog;
    private Activity mActivity;

    public HintDialog(Activity activity) {
        this.mActivity = activity;
        mDialog = new AlertDialog.Builder(this.mActivity).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither a touch outside nor the back key dismisses it, so only cancel() closes it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    public void show(int content) {
        // Rebuilt after cancel(). The background and the cancelable flags are reapplied here.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mActivity).create();
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        // The layout is set after show(), once the window exists. Each call re-sets the content
        // view and then fills tv_hint.
        window.setContentView(R.layout.hint_dialog);
        TextView tv = (TextView) window.findViewById(R.id.tv_hint);
        // This overload passes the int to TextView.setText(int), which treats it as a string
        // resource id, not as a number to display.
        tv.setText(content);
    }

    public void show(String content) {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mActivity).create();
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.hint_dialog);
        TextView tv = (TextView) window.findViewById(R.id.tv_hint);
        tv.setText(content);
    }

    public void updateText(int content) {
        // Does nothing when the dialog is hidden or was released by cancel(), so an update never
        // reopens it.
        if (mDialog != null && mDialog.isShowing()) {
            TextView tv = (TextView) mDialog.getWindow().findViewById(R.id.tv_hint);
            tv.setText(content);
        }
    }

    public void updateText(String content) {
        if (mDialog != null && mDialog.isShowing()) {
            TextView tv = (TextView) mDialog.getWindow().findViewById(R.id.tv_hint);
            tv.setText(content);
        }
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Nulling the field is what makes the next show() build a fresh dialog.
            mDialog = null;
        }
    }
}
