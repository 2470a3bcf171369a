/*
 * Shows one leave record passed in by intent and lets the user report back from it, sending a
 * location, a remark and a chosen auditor to the server. onCreate reads the record, fills the
 * views and posts MSG_LOAD_DATA. The handler then calls loadData, whose worker thread fetches the
 * auditor list and posts MSG_LOAD_DATA_DONE to fill the spinner. The location comes back from
 * LocationActivity through onActivityResult, and submit checks canSubmit before a worker thread
 * uploads and posts success or failure to the same handler. While the screen is resumed, a
 * connectivity receiver retries the auditor load if the list is still empty.
 */
package com.android.renfu.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.LeaveVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;

import java.util.List;

public class ReportBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler: load request, load finished, upload succeeded and upload failed.
     */
    private final static int MSG_LOAD_DATA = 1;
    private final static int MSG_LOAD_DATA_DONE = 2;
    private final static int MSG_UPLOAD_SUCCESS = 3;
    private final static int MSG_UPLOAD_FAIL = 4;

    private ImageView mIvBack;
    private TextView mTvName;
    private TextView mTvType;
    private TextView mTvReason;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvLeaveDays;
    private EditText mEtRemark;
    private RelativeLayout mRlTakeLocation;
    private ImageView mLoadingAnim;
    private LinearLayout mRlAuditer;
    private Button mBtnSubmit;
    private Spinner mSpAuditer;
    private TextView mTvLocation;

    /**
     * Leave record from the intent extra; when it is null the detail views stay blank and
     * canSubmit refuses.
     */
    private LeaveVO mLeaveVO;
    /**
     * The three location values are set only by onActivityResult and are sent as they are by
     * submit; mAddress also gates canSubmit.
     */
    private String mLatitude;
    private String mLongitude;
    private String mAddress;
    /**
     * Auditors returned by the server; mAuditerNameArray holds their real names in the same order,
     * so one spinner position indexes both.
     */
    private List<UserVO> mAuditerList;
    private String[] mAuditerNameArray;
    private OnlineReceive mReceiver;

    /**
     * Created on the main thread, so every message, including those sent from the worker threads,
     * is handled there, where view updates are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_LOAD_DATA) {
                loadData();
            } else if (msg.what == MSG_LOAD_DATA_DONE) {
                showLoading(false);
                // A null array means the server returned no auditors (see getAuditerNameArray).
                // The spinner then gets no adapter and its selected position stays negative, which
                // canSubmit rejects.
                if (mAuditerNameArray != null && mAuditerNameArray.length > 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportBackActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, mAuditerNameArray);
                    mSpAuditer.setAdapter(adapter);
                } else {
                    Toast.makeText(ReportBackActivity.this, "没有查询到审核人，请联系管理员!", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == MSG_UPLOAD_SUCCESS) {
                cancelHintDialog();
                Toast.makeText(ReportBackActivity.this, "提交成功!", Toast.LENGTH_LONG).show();
                // Success closes the screen; on failure the screen stays open so the user can
                // retry.
                finish();
            } else if (msg.what == MSG_UPLOAD_FAIL) {
                cancelHintDialog();
                Toast.makeText(ReportBackActivity.this, "提交失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_back);

        // The record must be parsed before initData shows it, and the views must be found before
        // listeners and data are set on them.
        parseIntent();
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        // Registers the receiver created in initData, which onCreate has already run. onPause
        // unregisters it, so connectivity changes are only watched while the screen is in the
        // foreground.
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    private void parseIntent() {
        mLeaveVO = getIntent().getParcelableExtra("leave_object");
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvType = (TextView) findViewById(R.id.tv_leave_type);
        mTvReason = (TextView) findViewById(R.id.tv_leave_reason);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvLeaveDays = (TextView) findViewById(R.id.tv_leave_days);
        mEtRemark = (EditText) findViewById(R.id.edit_word);
        mRlTakeLocation = (RelativeLayout) findViewById(R.id.rl_location);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
        mRlAuditer = (LinearLayout) findViewById(R.id.ll_auditer);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mSpAuditer = (Spinner) findViewById(R.id.spinner_auditer);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRlTakeLocation.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    private void initData() {
        if (mLeaveVO != null) {
            mTvName.setText(mLeaveVO.getSeller_name());
            mTvType.setText(mLeaveVO.getLeave_type());
            mTvReason.setText(mLeaveVO.getReason());
            mTvStartTime.setText(mLeaveVO.getStart_time());
            mTvEndTime.setText(mLeaveVO.getEnd_time());
            mTvLeaveDays.setText(String.valueOf(mLeaveVO.getDay_count()));
        }

        mReceiver = new OnlineReceive();
        // The load goes through the handler instead of a direct call, so it runs only after
        // onCreate has returned.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Assumes the anim view's drawable is an AnimationDrawable; the cast fails otherwise.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
            ad.start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
            ad.stop();
        }
    }

    /**
     * Set before the worker starts and cleared after it posts its result, so calls from the
     * handler and the receiver in the meantime return early instead of starting a second request.
     */
    private boolean loadingData = false;

    private void loadData() {
        if (loadingData) {
            return;
        }

        // Without network this only shows a toast; the connectivity receiver calls loadData again
        // once a connection appears and the list is still empty.
        boolean isNet = PlatformService.getInstance(this).isConnected();
        if (!isNet) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);
        loadingData = true;

        new Thread(new Runnable() {

            @Override
            public void run() {
                LeaveService service = new LeaveService(ReportBackActivity.this);
                // Fetches the next auditors for the current seller code, passing a fixed code
                // string; this runs off the main thread because it goes to the server.
                mAuditerList = service.getNextAuditer(getSellerCode(), "KHGL-XJGL");
                mAuditerNameArray = getAuditerNameArray(mAuditerList);
                mHandler.sendEmptyMessage(MSG_LOAD_DATA_DONE);
                loadingData = false;
            }
        }).start();
    }

    /**
     * Maps each user to its real name at the same index, so two users give a two-element array; a
     * null or empty list returns null, not an empty array.
     */
    private String[] getAuditerNameArray(List<UserVO> userList) {
        if (null != userList && userList.size() > 0) {
            String[] chosenNames = new String[userList.size()];
            for (int i = 0; i < userList.size(); i++) {
                chosenNames[i] = userList.get(i).getReal_name();
            }
            return chosenNames;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            onBackPressed();
            break;

        case R.id.rl_location:
            Intent intent = new Intent();
            intent.setClass(this, LocationActivity.class);
            // Uses request code 0; onActivityResult does not check it and only reads the location
            // extras on RESULT_OK.
            startActivityForResult(intent, 0);
            break;

        case R.id.btn_submit:
            submit();
            break;

        default:
            break;
        }
    }

    /**
     * Checks run in order: network, then leave record, then location address, then auditor list.
     * Only the first failure shows a toast.
     */
    private boolean canSubmit() {
        boolean netConditon = PlatformService.getInstance(this).isConnected();
        if (!netConditon) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (null == mLeaveVO) {
            Toast.makeText(this, "没有请假记录!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringUtil.isBlank(mAddress)) {
            Toast.makeText(this, "还没有定位成功，请重新定位或者电话联系考勤管理员!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // getSelectedItemPosition is negative when the spinner has no items, for example after an
        // empty auditor load.
        if (null == mAuditerList || mAuditerList.size() <= 0 || mSpAuditer.getSelectedItemPosition() < 0) {
            Toast.makeText(this, "请选择审核人!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void submit() {
        if (!canSubmit()) {
            return;
        }

        showHintDialog(R.string.uploading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LeaveService service = new LeaveService(getApplicationContext());
                boolean result = false;
                String remark;
                // A remark that StringUtil counts as blank is sent as an empty string; otherwise
                // the text is sent unchanged.
                if (StringUtil.isBlank(mEtRemark.getText().toString())) {
                    remark = "";
                } else {
                    remark = mEtRemark.getText().toString();
                }
                // The spinner position selects the auditor from mAuditerList, which canSubmit has
                // confirmed is non-empty with a valid selection.
                result = service.reportBackLeave(getSellerCode(), mAuditerList.get(mSpAuditer.getSelectedItemPosition()).getSeller_code(), mLeaveVO.getServer_id(),
                    mLongitude, mLatitude, mAddress, remark);
                // The result is posted half a second later; the handler then closes the hint
                // dialog and either finishes or shows the failure toast.
                mHandler.sendEmptyMessageDelayed(result ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAIL, 500);
            }
        }).start();
    }

    /**
     * 获取定位信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code keeps the previous location. On RESULT_OK all three fields are
        // overwritten, so a blank address clears the stored one and canSubmit refuses until a new
        // location arrives, while the label keeps its old text.
        if (Activity.RESULT_OK == resultCode) {
            mLatitude = data.getStringExtra("latitude");
            mLongitude = data.getStringExtra("longitude");
            mAddress = data.getStringExtra("location");
            if (!StringUtil.isBlank(mAddress)) {
                mTvLocation.setText(mAddress);
            }
        }
    }

    /**
     * Handles connectivity broadcasts: when the device is connected and no auditors have loaded
     * yet, it calls loadData again, whose loadingData flag prevents overlap with a load already
     * running.
     */
    private class OnlineReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean isNet = PlatformService.getInstance(context).isConnected();
                if (isNet) {
                    // 如果网络状态发生改变，重新请求数据
                    if (null == mAuditerList || mAuditerList.size() <= 0) {
                        loadData();
                    }
                }
            }
        }
    }
}
