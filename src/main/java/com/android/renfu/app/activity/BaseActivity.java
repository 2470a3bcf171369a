/*
 * Serves as the shared base for the app's screens, adding helpers on top of AppCompatActivity. It
 * gives one slide transition per launch, kept in step by the hasStartAnimation flag across
 * startActivity, finish and onStop. It also requests runtime permissions, shows toasts, date
 * pickers and list pickers, and reuses one lazily created hint dialog. Lifecycle hooks cancel the
 * hint dialog on destroy, forward resume and pause to JPush, and issue a "LOGIN" command through
 * MyApplication when restored state finds login not yet initialised. Subclasses reach the user
 * session and the application's command channel through thin wrappers.
 */
package com.android.renfu.app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.renfu.app.DialogFragment.MyDialogFragment;
import com.android.renfu.app.DialogFragment.MyItemDialogFragment;
import com.android.renfu.app.MyApplication;
import com.android.renfu.app.R;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.util.AppUtils;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.widgets.HintDialog;
import com.android.renfu.app.widgets.MyAlertDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showHintDialog call and reused afterwards; the update and cancel
     * helpers do nothing while it is still null.
     */
    private HintDialog mDialog;

    /**
     * Looks up the UserSession singleton on every call, so nothing is cached in the activity.
     */
    public String getSellerCode() {
        return UserSession.getInstance(this).getSeller_code();
    }

    public String getRealName() {
        return UserSession.getInstance(this).getRealname();
    }

    /**
     * Passes the command string to the application object; onRestoreInstanceState uses the same
     * channel for "LOGIN".
     */
    public void startCommand(String cmd) {
        ((MyApplication) getApplication()).startCommand(cmd);
    }

    /**
     * True once a custom enter transition has been applied; onStop clears it, and finish() skips
     * its own exit transition while it is set.
     */
    private boolean hasStartAnimation = false;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Only the first launch after the last onStop gets the custom transition; further launches
        // before this activity stops use the default one.
        if (!hasStartAnimation) {
            overridePendingTransition(R.anim.start_activity_in2, R.anim.start_activity_out2);
            hasStartAnimation = true;
        }
    }

    @Override

    protected void onStart() {

        super.onStart();

    }

    /**
     * Asks for the whole permission group at once; requestEach delivers one result per permission
     * to the subscriber.
     */
    public void authorize() {
        BaseActivity self = this;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,

                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_LOGS)
                .subscribe(permission -> {
                    // A help dialog opens for each permission that was denied but may still be
                    // asked again, so several can stack; granted ones, and those with the
                    // rationale flag false, produce nothing.
                    if (permission.shouldShowRequestPermissionRationale) {
                        new AlertDialog.Builder(self)
                                .setTitle("帮助")
                                .setMessage("请在【权限】中开启识别码、电话、相机、录音、地图定位等权限，以免影响app功能的正常使用")
                                .setPositiveButton("去设置", (dialog, which) -> {
                                    // Sends the user to this app's page in system settings, where
                                    // permissions can be switched on by hand.
                                    AppUtils.launchAppDetailsSettings();
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastUtils.show("授权被取消");
                                        // Cancelling closes the current activity right after the
                                        // toast.
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
    }

    /**
     * Follows the same one-transition-per-stop rule as startActivity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (!hasStartAnimation) {
            overridePendingTransition(R.anim.start_activity_in2, R.anim.start_activity_out2);
            hasStartAnimation = true;
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition only affects the transition just requested, so it has to come
        // after super.finish().
        super.finish();
        // if activity is called by "startActivity". so the animation must have
        // been showed when call startActivity.
        if (!hasStartAnimation) {
            overridePendingTransition(R.anim.start_activity_out2,
                    R.anim.finish_activity_out2);
        }
    }

    @Override
    protected void onStop() {
        // The flag is cleared when the activity is no longer visible, so the next launch after
        // returning to it animates again.
        hasStartAnimation = false;
        super.onStop();
    }

    public void startActivityForResultWithAnimation(Intent intent,
                                                    int requestCode, int enterAnim, int exitAnim) {
        // Calls the superclass directly, so the flag is neither checked nor set and the caller's
        // animations apply on every call.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void finishWithAnimation(int enterAnim, int exitAnim) {
        // super.finish() bypasses this class's finish(), so its fallback exit transition is not
        // added on top of the caller's.
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    private String getResString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * The view's drawable must be an AnimationDrawable or the cast throws; hiding also stops the
     * animation so it does not keep running while gone.
     */
    protected void showLoading(ImageView imageView, boolean toShow) {
        if (toShow) {
            imageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imageView.getDrawable()).start();
        } else {
            imageView.setVisibility(View.GONE);
            ((AnimationDrawable) imageView.getDrawable()).stop();
        }
    }

    protected void showMessage(int resId) {
        Toast.makeText(this, getResString(resId), Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int resId, boolean isLong) {
        if (!isLong) {
            Toast.makeText(this, getResString(resId), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResString(resId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts through runOnUiThread, so this overload may be called from worker threads; the other
     * overloads build the toast on whatever thread calls them.
     */
    protected void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showMessage(String msg, boolean isLong) {
        if (!isLong) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * b chooses the mode: false shows only the date picker and writes "yyyy-MM-dd", true also
     * shows the time picker and writes "yyyy-MM-dd HH:mm:ss".
     */
    public void showDateDialogs(final TextView tv, final boolean b) {
        final DatePicker datePicker;
        final TimePicker timePicker;

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout linearLayout = (RelativeLayout) inflater
                .inflate(R.layout.time_picker, null);
        datePicker = (DatePicker) linearLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.TimePicker);
        datePicker.setSpinnersShown(true);
        if (!b) {
            timePicker.setVisibility(View.GONE);
        }

        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择日期");
        dialog.setView(linearLayout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Calendar calendar = Calendar.getInstance();
                        String date = "";

                        if (!b) {
                            // DatePicker and Calendar both count months from zero, so no
                            // adjustment is needed: picking the ninth month gives getMonth() 8,
                            // Calendar stores 8 and the formatter prints "09".
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            date = new SimpleDateFormat("yyyy-MM-dd").format(calendar
                                    .getTime());
                        } else {
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar
                                    .getTime());
                        }

                        // The TextView changes only on the positive button; dismissing the dialog
                        // any other way leaves its text as it was.
                        tv.setText(date);
                    }
                });
        dialog.show();
    }

    /**
     * Behaves like the two-argument version with b false: the time picker is always hidden and the
     * output is "yyyy-MM-dd".
     */
    public void showDateDialogs(final TextView tv) {
        final DatePicker datePicker;
        final TimePicker timePicker;

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout linearLayout = (RelativeLayout) inflater
                .inflate(R.layout.time_picker, null);
        datePicker = (DatePicker) linearLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.TimePicker);
        datePicker.setSpinnersShown(true);
        timePicker.setVisibility(View.GONE);


        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择日期");
        dialog.setView(linearLayout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Calendar calendar = Calendar.getInstance();
                        String date = "";


                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        date = new SimpleDateFormat("yyyy-MM-dd").format(calendar
                                .getTime());


                        tv.setText(date);
                    }
                });
        dialog.show();
    }

    /**
     * The pattern is handed to SimpleDateFormat only when the user confirms, so an invalid pattern
     * throws IllegalArgumentException at that moment, not here.
     */
    public void showDateDialogs(final TextView tv, String dateFormat) {
        final String date1 = dateFormat;
        final DatePicker datePicker;
        final TimePicker timePicker;

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout linearLayout = (RelativeLayout) inflater
                .inflate(R.layout.time_picker, null);
        datePicker = (DatePicker) linearLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.TimePicker);
        datePicker.setSpinnersShown(true);
        timePicker.setVisibility(View.GONE);
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择日期");
        dialog.setView(linearLayout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Calendar calendar = Calendar.getInstance();
                        String date = "";


                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        date = new SimpleDateFormat(date1).format(calendar
                                .getTime());


                        tv.setText(date);
                    }
                });
        dialog.show();
    }

    /**
     * 显示日期提示框，参数 isStart表示只是否点击开始时间
     *
     * @param tv_start
     * @param tv_end
     * @param isStart
     */
    protected void showDateDialog(final TextView tv_start, final TextView tv_end, final boolean isStart) {
        final DatePicker datePicker;
        final TimePicker timePicker;

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout linearLayout = (RelativeLayout) inflater
                .inflate(R.layout.time_picker, null);
        datePicker = (DatePicker) linearLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.TimePicker);
        datePicker.setSpinnersShown(true);
        timePicker.setVisibility(View.GONE);

        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择日期");
        dialog.setView(linearLayout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {// 针对是由哪个TextView调用
                        Calendar calendar = Calendar.getInstance();

                        // The result uses the same zero-padded "yyyy-MM-dd" form as the two
                        // TextViews, which lets plain string comparison stand in for date
                        // comparison.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        String datenow = new SimpleDateFormat("yyyy-MM-dd").format(calendar
                                .getTime());// 当前用户选择好的时间
                        String datenow_leavetime = tv_end.getText().toString();// 结束时间
                        String datenow_arrivetime = tv_start.getText().toString();// 开始时间
                        if (isStart) {// 是开始时间
                            // With year, month and day in order and zero-padded, string order
                            // matches date order: a month "09" sorts before "10" character by
                            // character, so an end date in the ninth month rejects a start in the
                            // tenth.
                            if (!datenow_leavetime.equals("") && datenow_leavetime.compareTo(datenow) < 0) {// 结束时间不为空
                                // 结束时间早于开始时间
                                showMessage("开始日期不能大于结束日期");
                            } else {
                                tv_start.setText(datenow);
                            }
                        } else {// 是结束时间
                            // Mirrors the start check; because both comparisons are strict, an
                            // equal start and end date is accepted either way, and an empty
                            // partner field skips the check.
                            if (!datenow_arrivetime.equals("") && datenow_arrivetime.compareTo(datenow) > 0) {// 开始时间不为空
                                // 结束时间早于开始时间
                                showMessage("结束日期不能小于开始日期");
                            } else {
                                tv_end.setText(datenow);
                            }
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Shows items in a single-choice list and writes the tapped entry into tv; "取消" closes the
     * dialog without changing the text.
     */
    protected void showDialogList(String title, final TextView tv, final String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.my_spinner_item, items);

        android.app.AlertDialog.Builder builder = null;
        // From API level 14 the builder takes the app's date-picker style; older levels get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new android.app.AlertDialog.Builder(this,
                    R.style.style_date_picker);
        } else {
            builder = new android.app.AlertDialog.Builder(this);
        }

        builder.setTitle(title)
                .setNeutralButton("取消", null)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in the adapter, and the adapter was built from the
                        // same items array, so the index always matches.
                        tv.setText(items[which]);
                    }
                }).show();
    }

    /**
     * Creates the dialog on first use and reuses it, so repeated calls show text in one dialog
     * instead of opening several.
     */
    protected void showHintDialog(int resId) {
        if (mDialog == null) {
            mDialog = new HintDialog(BaseActivity.this);
        }
        mDialog.show(resId);
    }

    protected void showHintDialog(String text) {
        if (mDialog == null) {
            mDialog = new HintDialog(BaseActivity.this);
        }
        mDialog.show(text);
    }

    /**
     * Only updates a dialog that already exists; before the first show call this does nothing.
     */
    protected void updateHintDialogText(int resId) {
        if (mDialog != null) {
            mDialog.updateText(resId);
        }
    }

    protected void updateHintDialogText(String text) {
        if (mDialog != null) {
            mDialog.updateText(text);
        }
    }

    protected void cancelHintDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any open hint dialog before the activity is torn down, so it is not left
        // attached to a destroyed window.
        cancelHintDialog();
        super.onDestroy();
    }

    /**
     * activity 状态恢复时，若登录尚未初始化则重新发起登录
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MyApplication app = (MyApplication) getApplication();
        // After the system rebuilds the activity from saved state, login may not have run in the
        // new process; this re-issues it through the application command channel.
        if (!app.isLoginInited()) {
            app.startCommand("LOGIN");
        }
    }

    @Override
    protected void onResume()

    {

        super.onResume();

        // Paired with JPushInterface.onPause in onPause, so the push SDK sees every screen's
        // foreground and background changes.
        JPushInterface.onResume(this);

    }


    @Override

    protected void onPause()

    {

        super.onPause();

        JPushInterface.onPause(this);

    }


    //创建物品选择对话框
    public MyItemDialogFragment showItemDialogFragment(ArrayList<String> strings) {
        // The list goes into the arguments bundle under "strings" for the fragment to read; the
        // fragment is shown with tag "item" on the framework fragment manager and returned to the
        // caller.
        MyItemDialogFragment itemDialogFragment = new MyItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("strings", strings);
        itemDialogFragment.setArguments(bundle);
        itemDialogFragment.show(getFragmentManager(), "item");
        return itemDialogFragment;
    }

    //创建选中物品的对话框
    public MyDialogFragment showCheckedDialogFragment(ArrayList<String> strings, String selectStr) {
        // Same as showItemDialogFragment, plus the current choice under "selectStr", shown with
        // tag "checkDialog".
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("strings", strings);
        bundle.putString("selectStr", selectStr);
        myDialogFragment.setArguments(bundle);
        myDialogFragment.show(getFragmentManager(), "checkDialog");
        return myDialogFragment;
    }
}
