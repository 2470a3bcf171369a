/*
 * A screen for filing an "other" cost report. The user picks a date, enters a reason, an amount
 * and a remark, and chooses an approver from a spinner. On creation a load message goes to
 * mHandler, which runs loadData to fetch approvers of type "SCFY_QTLS" on a worker thread and then
 * posts back to fill the spinner. A connectivity receiver, registered from onResume to onPause,
 * retries that load when the network comes back and the list is still empty. Submitting validates
 * the form, builds a CostVO on a worker thread and sends it with the chosen approver's seller
 * code; the handler closes the screen on success or allows a retry on failure.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.CostVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 费用管理,其他费用提报界面
 */
public class CostOtherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by mHandler. The two submit outcomes are posted 500 ms delayed; the
     * load codes are sent immediately.
     */
    private static final int MSG_SUBMIT_SUCCESS = 1;  //提交成功
    private static final int MSG_SUBMIT_FAIL = 2;   //提交失败
    private static final int MSG_LOAD_DATA = 3;   //加载数据
    private static final int MSG_LOAD_DATA_DONE = 4;   //加载数据完成
    private Button mBtnSubmit;
    private LinearLayout mLlTime;
    private TextView mTvDate; //时间
    private EditText mEtMoney; //金额
    private EditText mEtReason;  //事由
    private EditText mEtRemark; //备注
    private ImageView mIvBack;
    /**
     * Filled by the loadData worker, and the spinner adapter is built from this same list, so
     * spinner position i maps to mAuditerList.get(i) at submit time.
     */
    private List<UserVO> mAuditerList;  //审批人列表
    private OnlineReceive mReceiver; //网络广播接收者
    /**
     * Stops loadData from starting a second fetch while one is running, for example when the
     * initial load and a connectivity broadcast overlap. It is set before the thread starts and
     * cleared after the done message is posted.
     */
    private boolean loadingData = false;
    /**
     * While true, submit() ignores taps. It is set at the start of the upload thread and reset to
     * false only on MSG_SUBMIT_FAIL, so after a success it stays locked until finish().
     */
    private boolean clickFlag;
    private Spinner mSpAuditer;  //审批人列表
    private ImageView mLoadingAnim; //加载动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_other);
        initViews();
        initListener();
        // initData creates mReceiver before onResume registers it. It also posts MSG_LOAD_DATA, so
        // the first fetch runs from the handler after onCreate returns.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each registration here is paired with the unregister in onPause, so the receiver reacts
        // only while the screen is in the foreground.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtReason = (EditText) findViewById(R.id.et_reason);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mTvDate = (TextView) findViewById(R.id.tv_advance_time);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mLlTime = (LinearLayout) findViewById(R.id.ll_time);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
        mSpAuditer = (Spinner) findViewById(R.id.spinner_auditer);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mLlTime.setOnClickListener(this);
    }

    private void initData() {
        mReceiver = new OnlineReceive();
        mHandler.sendEmptyMessage(MSG_LOAD_DATA); //加载数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.ll_time:  //时间
                showDateDialog(mTvDate);
                break;
        }
    }

    /**
     * 选择时间对话框
     */
    private void showDateDialog(final TextView tv) {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout timepickerview = (RelativeLayout) inflater.inflate(R.layout.time_picker, null);
        final DatePicker datePicker = (DatePicker) timepickerview.findViewById(R.id.DatePicker);
        TimePicker timePicker = (TimePicker) timepickerview.findViewById(R.id.TimePicker);
        datePicker.setSpinnersShown(true);
        // Only the date spinner is shown; the time picker in the shared layout is hidden.
        timePicker.setVisibility(View.GONE);
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择日期");
        dialog.setView(timepickerview);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker.getMonth and Calendar months are both zero-based, so the index passes
                // straight through. The current time of day left in the Calendar is dropped by the
                // yyyy-MM-dd pattern.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = dateFormat.format(calendar.getTime());
                tv.setText(strDate);
            }
        });
        dialog.show();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Returns silently while a fetch is in flight. When offline it returns with a toast, and
        // the receiver retries once connectivity returns.
        if (loadingData) return;
        if (!PlatformService.getInstance(this).isConnected()) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading(true);
        loadingData = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LeaveService leaveService = new LeaveService(CostOtherActivity.this);
                // Runs off the main thread. The result, which may be null or empty, only reaches
                // the UI in the MSG_LOAD_DATA_DONE branch of mHandler.
                mAuditerList = leaveService.getNextAuditer(getSellerCode(), "SCFY_QTLS");
                mHandler.sendEmptyMessage(MSG_LOAD_DATA_DONE);
                loadingData = false;
            }
        }).start();
    }

    /**
     * 显示loading
     */
    private void showLoading(boolean showFlag) {
        // Casts the anim view's drawable to AnimationDrawable. The frame animation is started and
        // stopped together with the visibility change so it does not run while hidden.
        if (showFlag) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    /**
     * 判断是否可以提交
     */
    private boolean canSubmit() {
        // Checks run in a fixed order and stop at the first failure, so one toast appears at a
        // time: network, reason, date, amount, then approver.
        if (!PlatformService.getInstance(this).isConnected()) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtil.isBlank(mEtReason.getText().toString())) {
            Toast.makeText(this, "请填写申请事由!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtil.isBlank(mTvDate.getText().toString())) {
            Toast.makeText(this, "请选择预支时间!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtil.isBlank(mEtMoney.getText().toString())) {
            Toast.makeText(this, "请填写预支金额!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // There is no selected item when no adapter was set, which is the case when the approver
        // load returned nothing.
        if (mSpAuditer.getSelectedItem() == null) {
            Toast.makeText(this, "没有审批人, 请返回重进此页面再试，若还是不行，请联系管理员!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 提交费用提报信息
     */
    private void submit() {
        if (!canSubmit()) return;
        // The upload starts only when both clickFlag and Util.isFastDoubleClick are false.
        // Otherwise the tap is dropped with no feedback.
        if (!clickFlag && !Util.isFastDoubleClick()) {
            showHintDialog(R.string.uploading);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clickFlag = true;
                    //提交数据
                    CostVO costVO = new CostVO();
                    // The form fields are read from the views on the worker thread as they stand
                    // when the thread runs.
                    costVO.setSeller_code(getSellerCode());  //工号
                    costVO.setTime(mTvDate.getText().toString());  //时间
                    costVO.setReason(mEtReason.getText().toString()); //事由
                    costVO.setMoney(mEtMoney.getText().toString()); //金额
                    costVO.setRemark(mEtRemark.getText().toString()); //备注
                    CostService costService = new CostService(getApplicationContext());
                    // The spinner position indexes mAuditerList directly, which relies on the
                    // adapter having been built from that same list. canSubmit has already ensured
                    // that an item is selected.
                    boolean success = costService.sendOtherCost(costVO, mAuditerList.get(mSpAuditer.getSelectedItemPosition()).getSeller_code());
                    // Because of the 500 ms delay, the uploading dialog stays up at least that
                    // long after sendOtherCost returns.
                    mHandler.sendEmptyMessageDelayed(success ? MSG_SUBMIT_SUCCESS : MSG_SUBMIT_FAIL, 500);
                }
            }).start();
        }
    }

    /**
     * Created with the no-argument constructor during field initialization, so it handles messages
     * on the main thread's looper. Worker threads therefore post here instead of touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_DATA) {
                loadData();
            } else if (msg.what == MSG_LOAD_DATA_DONE) {
                showLoading(false);
                // A null or empty list leaves the spinner without an adapter. canSubmit later
                // reports this through the missing selected item.
                if (mAuditerList != null && mAuditerList.size() > 0) {
                    ArrayAdapter<UserVO> spinnerAdapter = new ArrayAdapter<UserVO>(CostOtherActivity.this, R.layout.my_spinner_item, mAuditerList);
                    mSpAuditer.setAdapter(spinnerAdapter);
                } else {
                    Toast.makeText(CostOtherActivity.this, "没有查询到审核人，请联系管理员!", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == MSG_SUBMIT_SUCCESS) {
                // Left true so that no further submit can start before finish() closes the screen.
                clickFlag = true;
                cancelHintDialog();
                Toast.makeText(CostOtherActivity.this, "提交成功!", Toast.LENGTH_LONG).show();
                finish(); //关闭页面
            } else if (msg.what == MSG_SUBMIT_FAIL) {
                // Clearing the flag lets the user tap submit again after the failure toast.
                clickFlag = false;
                cancelHintDialog();
                Toast.makeText(CostOtherActivity.this, "提交失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 网络连接变化接收者
     */
    private class OnlineReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads approvers only when the network is now connected and none were loaded yet.
            // loadData's own flag drops overlapping calls.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (PlatformService.getInstance(context).isConnected()) {
                    if (mAuditerList == null || mAuditerList.size() <= 0) {
                        loadData();
                    }
                }
            }
        }
    }
}
