/*
 * Collects a trip report (location, time, trip type, an optional watermarked door photo, an
 * optional voice note and a remark) and stores it through TripReportService, sending it first when
 * PlatformService reports a connection. onCreate starts a service in this app by action and
 * package, and a resolved address comes back as message 10 on the static handler; a place picked
 * in LocationActivity comes back through onActivityResult instead. The photo is written to
 * external storage on a worker thread kept in mSaveThread, which submit joins before it reads
 * mDoorPath. Recording runs while the audio button is held, with poll and countdown runnables on
 * mHandler, which also turns submit outcomes into toasts and closes the screen.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TripReportService;
import com.android.renfu.app.model.TripReportVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;
import com.android.renfu.app.widgets.SoundMeter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 行程上报
 */
public class TripReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what codes handled by mHandler; the address message uses the literal 10 on the separate
     * static handler instead.
     */
    private static final int MSG_SUBMIT_SUCCESS = 1;
    private static final int MSG_SUBMIT_FAIL = 2;
    private static final int MSG_GET_NETWORK_TIME_DONE = 3;
    private static final int MSG_SAVE_COMPLETE = 5;
    /**
     * Any RESULT_OK result with another request code is handled in onActivityResult as a location
     * pick, and LocationActivity is started with code 0.
     */
    private static final int REQUEST_CODE_DOOR_PHOTO = 1;
    private ImageView mIvBack;
    private Button mBtnSubmit;
    private Button mBtnAudio;
    private TextView mTvTripTime;
    private TextView mTvTripAddress;
    private EditText mEtRemark;
    private Spinner mSpTripType;
    /**
     * Set only from LocationActivity's result, so they stay null and are submitted as null if no
     * place is picked.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Written both by the message-10 handler and by the location result, and whichever arrives
     * last is what submit stores.
     */
    private String mAddress;
    private String mTime;
    private String mProvinceCity;
    private ImageView mBtnCamera;
    /**
     * After a capture both bitmap fields point at the same watermarked bitmap; a null mDoorBitmap
     * means there is no photo, and the camera button then captures instead of previewing.
     */
    private Bitmap mDoorPreviewBitmap;
    private Bitmap mDoorBitmap;
    /**
     * Path of the saved JPEG; null or empty means there is no saved file.
     */
    private String mDoorPath;
    /**
     * The most recent save thread, assigned before it starts so that submit can wait for it.
     */
    private Thread mSaveThread;
    /**
     * A new temporary path is made on each press; it is copied to mSummaryAudioPath only after a
     * recording that counts.
     */
    private String mTempAudioPath;
    private String mSummaryAudioPath;
    private RelativeLayout mRlTripAddress;
    /**
     * While true, submit returns at once; the submit thread sets it when it starts sending and
     * clears it again if the send fails or there is no connection.
     */
    private boolean clickFlag;
    private SoundMeter mSensor;
    /**
     * One player for the activity's whole life: playMusic resets it before each use and onDestroy
     * releases it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private LinearLayout layout_audio, audio_too_short;
    /**
     * Pairs touch events so that a press starts recording only when idle and a release finishes
     * one only while recording.
     */
    private int flag = 1; // 1: 未录音，2: 录音中

    /**
     * Public and static so it can be reached without a reference to this activity; each onCreate
     * replaces it.
     */
    public static Handler handler;
    /**
     * Names the address service by action and by this app's package; it is stopped on back, on
     * submit, or once a non-blank address arrives.
     */
    private Intent service;
    /**
     * Set to the device clock's current time in onCreate; the MSG_GET_NETWORK_TIME_DONE branch
     * formats it into the time view.
     */
    private Date mNetworkDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_report);
        // The intent must be built before startServer runs, since startServer only passes it to
        // startService.
        service = new Intent();
        // 启动服务的action
        service.setAction("com.baidumap.service.TRIPREPORTSERVICE");
        // 设置包名
        service.setPackage(getPackageName());
        initViews();
        initListener();
        startServer();
        // A blank address message is ignored and the service keeps running, so a later message can
        // still fill the view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10) {// 10是解析出地址发送过来的
                    mAddress = (String) msg.obj;// 解析出地址
                    if (!StringUtil.isBlank(mAddress)) {
                        mTvTripAddress.setText(mAddress);
                        stopService(service);// 停止解析该位置的service，节约资源
                    }
                }
            }
        };
        // The time text is set on the next pass of the main loop in the pattern yyyy-MM-dd
        // HH:mm:ss, until a picked location replaces it.
        mNetworkDate = new Date();
        mHandler.sendEmptyMessage(MSG_GET_NETWORK_TIME_DONE);
    }

    /**
     * Created with the activity on the main thread, so the submit and save threads reach the UI
     * only through it. Both submit outcomes close the screen; the report has already been inserted
     * locally in either case, with is_synchronized showing whether it was sent.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SUBMIT_SUCCESS) {
                cancelHintDialog();
                Toast.makeText(TripReportActivity.this, "提交成功!", Toast.LENGTH_LONG).show();
                TripReportActivity.this.finish();
            } else if (msg.what == MSG_SUBMIT_FAIL) {
                cancelHintDialog();
                Toast.makeText(TripReportActivity.this, "提交失败，保存在本地!", Toast.LENGTH_SHORT).show();
                TripReportActivity.this.finish();
            } else if (msg.what == MSG_SAVE_COMPLETE) {
                Toast.makeText(TripReportActivity.this, "保存成功了", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_GET_NETWORK_TIME_DONE) {
                // A null date would make format throw, so the time view keeps its layout text
                // instead.
                if (mNetworkDate == null) {
                    return;
                }
                String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mNetworkDate);
                mTvTripTime.setText(dateTime);
            }
        }

    };

    /**
     * The chosen label's text itself is stored as the travel type on submit.
     */
    private String[] mTripType = new String[] {"出差", "中转", "省办", "驻地", "其他"};

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnCamera = (ImageView) findViewById(R.id.btn_camera);
        mBtnAudio = (Button) findViewById(R.id.btn_audio);
        mEtRemark = (EditText) findViewById(R.id.remark);
        // Recording and attachment views are looked up here as well, and initListener must run
        // after this, since it wires tv_audio and tv_camera_del.
        tv_timer = (TextView) findViewById(R.id.tv_rc_timer);
        layout_audio = (LinearLayout) findViewById(R.id.rc_popup);
        audio_too_short = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        mSensor = new SoundMeter(this);
        mRlTripAddress = (RelativeLayout) findViewById(R.id.rl_trip_address);

        rl_camera = (RelativeLayout) findViewById(R.id.rl_abnormal_camera_del);
        tv_camera_del = (TextView) findViewById(R.id.tv_abnormal_camera_del);
        rl_audio = (RelativeLayout) findViewById(R.id.rl_audio_del);
        tv_audio = (TextView) findViewById(R.id.tv_summary_audio);
        volume = (ImageView) findViewById(R.id.volume);
        mTvTripAddress = (TextView) findViewById(R.id.tv_trip_address);
        mTvTripTime = (TextView) findViewById(R.id.tv_trip_time);
        mSpTripType = (Spinner) findViewById(R.id.spinner_trip_type);
        // The adapter reads the mTripType array, so the order of the array is the order of the
        // items in the drop-down.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, mTripType);
        mSpTripType.setAdapter(adapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRlTripAddress.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);
        mBtnAudio.setOnTouchListener(onTouchListener);
        tv_audio.setOnClickListener(this);
        tv_camera_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Stops the address service before leaving through the same path as the hardware
                // back key.
                stopService(service); // 停止解析该位置的service，节约资源
                onBackPressed();
                break;
            case R.id.rl_trip_address:
                Intent intent = new Intent();
                intent.setClass(this, LocationActivity.class);
                // Request code 0 routes the result to the location branch of onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_submit:
                stopService(service); // 停止解析该位置的service，节约资源
                submit();
                break;
            case R.id.btn_camera:
                // With no photo, a tap opens the camera; otherwise the current bitmap is passed as
                // an extra to a full-screen preview.
                if (mDoorBitmap == null) {
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent2, REQUEST_CODE_DOOR_PHOTO);
                } else {
                    intent = new Intent();
                    intent.putExtra("bitmap", mDoorPreviewBitmap);
                    intent.setClass(TripReportActivity.this, DisplayPhotoActivity.class);
                    startActivityForResultWithAnimation(intent, 0, R.anim.start_activity_in2, R.anim.start_activity_out2);
                }
                break;
            case R.id.tv_abnormal_camera_del:
                // Deleting removes the saved file and clears the path, so submit sends an empty
                // photo path.
                if (!StringUtil.isBlank(mDoorPath)) {
                    File file = new File(mDoorPath);
                    file.delete();
                    mDoorPath = "";
                }
                mDoorBitmap = null;
                rl_camera.setVisibility(View.GONE);
                mBtnCamera.setImageResource(R.drawable.camera_normal);
                break;

            case R.id.tv_summary_audio:
                // Toggles playback; anim is assigned only after playMusic returns, and the
                // completion listener and the posted error reset read it later. Playback errors
                // are caught inside playMusic.
                if (!mMediaPlayer.isPlaying()) {
                    playMusic(mSummaryAudioPath);
                    tv_audio.setCompoundDrawablesWithIntrinsicBounds(R.anim.rc_playing, 0, 0, 0);
                    anim = (AnimationDrawable) tv_audio.getCompoundDrawables()[0];
                    anim.start();
                    // Turning one-shot off makes the playing icon loop until playback ends or is
                    // stopped.
                    anim.setOneShot(false);
                } else {
                    mMediaPlayer.stop();
                    anim.stop();
                    tv_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing, 0, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Guards against a second tap, both while a send is in progress and on a fast double
        // click.
        if (clickFlag || Util.isFastDoubleClick()) {
            return;
        }
        // The dialog is dismissed by mHandler once the thread posts its outcome.
        showHintDialog(R.string.uploading);
        // Copied into a final local so the runnable joins the save that was in flight at the time
        // of the click; a save started later is not waited on.
        final Thread saveThread = mSaveThread;
        Thread submitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (saveThread != null) {
                    try {
                        // After the join, mDoorPath holds either the finished file or an empty
                        // string if the write failed. An interrupt restores the flag and the
                        // report is still built.
                        saveThread.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                TripReportService tripReportService = new TripReportService(TripReportActivity.this);
                TripReportVO tripReportVO = new TripReportVO();
                tripReportVO.setSeller_code(getSellerCode());
                tripReportVO.setLongitude(mLongitude);
                tripReportVO.setLatitude(mLatitude);
                tripReportVO.setLocation(mAddress);
                // Reads the view rather than mTime, so this is the device time or the time from a
                // picked location, whichever was shown last.
                tripReportVO.setTime(mTvTripTime.getText().toString());
                tripReportVO.setTravel_type(mSpTripType.getSelectedItem().toString());
                tripReportVO.setPhoto(mDoorPath);
                tripReportVO.setAudio(mSummaryAudioPath);
                tripReportVO.setRemark(mEtRemark.getText().toString());
                PlatformService service = PlatformService.getInstance(getApplicationContext());
                boolean isInServer = service.isConnected();
                // With a connection, a successful send stores the row with is_synchronized 1 and a
                // failed one with 0; without a connection it is stored with 0 and nothing is sent.
                if (isInServer) {
                    clickFlag = true;
                    boolean sent = tripReportService.sendTripReport(tripReportVO);
                    if (sent) {
                        clickFlag = true;
                        tripReportVO.setIs_synchronized(1);
                        tripReportService.insert(tripReportVO);
                        mHandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
                    } else {
                        clickFlag = false;
                        tripReportVO.setIs_synchronized(0);
                        tripReportService.insert(tripReportVO);
                        mHandler.sendEmptyMessage(MSG_SUBMIT_FAIL);
                    }
                } else {
                    clickFlag = false;
                    tripReportVO.setIs_synchronized(0);
                    tripReportService.insert(tripReportVO);
                    // The 500 ms delay keeps the uploading dialog up briefly even though no
                    // network call was made.
                    mHandler.sendEmptyMessageDelayed(MSG_SUBMIT_FAIL, 500);
                }
            }
        });
        submitThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Canceled results are ignored, so a canceled capture leaves any earlier photo in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_DOOR_PHOTO) {
                Bundle extras = imageReturnIntent.getExtras();
                // With no output URI given, the capture intent returns its image as the "data"
                // extra; a missing bitmap leaves the state unchanged.
                Bitmap bitmap = (Bitmap) extras.get("data");
                if (bitmap == null) {
                    return;
                }
                // watermarkBitmap returns a new bitmap, so the original is recycled and the
                // watermarked copy becomes both the preview and the saved image.
                String watermark = DateUtil.getStringForImage(this);
                Bitmap temp = ImageUtil.watermarkBitmap(bitmap, null, watermark);
                bitmap.recycle();
                bitmap = temp;
                mDoorPreviewBitmap = bitmap;
                mDoorBitmap = bitmap;
                if (mBtnCamera != null) {
                    mBtnCamera.setImageBitmap(bitmap);
                    mBtnCamera.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    rl_camera.setVisibility(View.VISIBLE);
                }
                // Each capture starts a new save and replaces mSaveThread.
                saveBitmap();
            } else {
                // Blank address or time fields from the result leave the current view text
                // unchanged.
                mLatitude = imageReturnIntent.getStringExtra("latitude");
                mLongitude = imageReturnIntent.getStringExtra("longitude");
                mAddress = imageReturnIntent.getStringExtra("location");
                mTime = imageReturnIntent.getStringExtra("time");
                mProvinceCity = imageReturnIntent.getStringExtra("province_city");
                if (!StringUtil.isBlank(mAddress)) {
                    mTvTripAddress.setText(mAddress);
                }
                if (!StringUtil.isBlank(mTime)) {
                    mTvTripTime.setText(mTime);
                }
            }
        }
    }

    protected AnimationDrawable anim;

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when the remark has text; a photo or voice note alone does
        // not trigger the dialog.
        if (!StringUtil.isBlank(mEtRemark.getText().toString())) {
            AlertDialog.Builder builder;
            // The themed Builder constructor needs API 14 or later; older devices get the default
            // dialog.
            if (Build.VERSION.SDK_INT >= 14) {
                builder = new AlertDialog.Builder(TripReportActivity.this, R.style.style_date_picker);
            } else {
                builder = new AlertDialog.Builder(TripReportActivity.this);
            }
            builder.setTitle("信息还未提交，确定退出吗？");
            // The positive button, labeled cancel, only closes the dialog; the neutral button,
            // labeled ok, finishes the activity.
            builder.setPositiveButton(getString(R.string.cancel), null);
            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    TripReportActivity.this.finish();
                }
            });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held key act once; returning true consumes the event so the
        // default back handling does not run a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopService(service); // 停止解析该位置的service，节约资源
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存图片
     * 
     */
    private void saveBitmap() {
        // 判断SD卡是否可用
        String storage = Environment.getExternalStorageDirectory().toString();
        // With no mounted storage the photo stays in memory only and mDoorPath is left unchanged.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 存储不可用
            Toast.makeText(TripReportActivity.this, "没有sd卡.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(TripReportActivity.this, "正在保存图片...", Toast.LENGTH_SHORT).show();
        }
        // mkdir creates a single level, which is enough because the external storage root already
        // exists when it is mounted.
        String dir = storage + File.separator + "zhengxun";
        File dirs = new File(dir);
        if (!dirs.exists()) {
            dirs.mkdir();
        }

        // Compressing at full quality runs off the main thread; the only result returned to the UI
        // is the MSG_SAVE_COMPLETE toast.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                FileOutputStream fOut = null;
                boolean saved = false;
                try {
                    if (mDoorBitmap != null) {
                        DateFormat d = new DateFormat();
                        // The file name is the capture time to the second plus "_door.jpg", so two
                        // saves within the same second write to the same file.
                        String date = d.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
                        String filename = date + "_door.jpg";
                        // The path is assigned before writing and cleared again if the write
                        // fails.
                        mDoorPath = dir + File.separator + filename;
                        fOut = new FileOutputStream(mDoorPath);
                        // compress reports false when it cannot write, and that leaves saved
                        // false, so the path is cleared in finally.
                        saved = mDoorBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    }
                } catch (Exception e) {
                    Log.e("exception", "Exception", e);
                } finally {
                    // A failed close also counts as a failed save, even when compress succeeded.
                    try {
                        if (fOut != null) {
                            fOut.close();
                            fOut = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                    // The "saved" toast appears only when the write succeeded.
                    if (saved) {
                        mHandler.sendEmptyMessage(MSG_SAVE_COMPLETE);
                    } else {
                        mDoorPath = "";
                    }
                }
            }
        });
        // Assigned before start so that a submit made right after the capture will find and join
        // this thread.
        mSaveThread = t;
        t.start();
    }

    /**
     * 识别语音
     */

    private RelativeLayout rl_camera; // 拍照图片层
    private TextView tv_camera_del; // 拍照图片删除
    private RelativeLayout rl_audio;
    private TextView tv_audio; // 语音图片框
    /**
     * Counts down from 30 while recording; 30 - maxTime is the number of whole seconds recorded.
     */
    private int maxTime;
    private TextView tv_timer;
    private ImageView volume;
    private int audio_length;

    /**
     * Milliseconds between amplitude reads for the volume icon.
     */
    public static final int POLL_INTERVAL = 300;

    private Runnable mSleepTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    /**
     * Runs on the main thread and reschedules itself every 300 ms until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Ticks once a second; when maxTime reaches 0 it stops recording by itself, so a recording can
     * run at most 30 ticks, and flag stays 2 until the button is released.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            --maxTime;
            tv_timer.setText(maxTime + "");
            if (maxTime == 0) {
                stop();
            } else {
                mHandler.postDelayed(mTimerTask, 1000);
            }
        }
    };

    /**
     * The tasks are queued first but run only after this returns, so the sensor is already started
     * when the first poll reads it.
     */
    private void start(String name) {
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        mHandler.postDelayed(mTimerTask, 1000);
        mSensor.start(name);
    }

    /**
     * Removes every recording runnable so that none of them runs after the sensor has stopped,
     * then returns the sensor's own result.
     */
    private boolean stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mHandler.removeCallbacks(mTimerTask);
        return mSensor.stop();
    }

    /**
     * Always returns false so the button keeps its normal pressed-state handling.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!Environment.getExternalStorageDirectory().exists()) {
                Toast.makeText(TripReportActivity.this, "No SDCard", Toast.LENGTH_SHORT).show();
                return false;
            }
            switch (v.getId()) {
                case R.id.btn_audio:
                    // 按下语音录制按钮时
                    if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                        if (!Environment.getExternalStorageDirectory().exists()) {
                            Toast.makeText(TripReportActivity.this, "No SDCard", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Kept in the app's own external files folder and named by
                        // StringUtil.getStringByDateTime.
                        mTempAudioPath = getExternalFilesDir(null) + File.separator
                                + StringUtil.getStringByDateTime() + ".3gp";
                        maxTime = 30;
                        tv_timer.setText(maxTime + "");
                        layout_audio.setVisibility(View.VISIBLE);
                        audio_too_short.setVisibility(View.GONE);
                        start(mTempAudioPath);
                        flag = 2;
                    } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
                        layout_audio.setVisibility(View.GONE);
                        boolean timeState = stop();
                        // For example, a release after 4 ticks leaves maxTime at 26, so 4 is shown
                        // as the length; a release before the first tick gives 0, shows the
                        // too-short hint and keeps the previous mSummaryAudioPath.
                        if (30 - maxTime > 0) {
                            rl_audio.setVisibility(View.VISIBLE);
                            tv_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing, 0, 0, 0);
                            tv_audio.setCompoundDrawablePadding(5);
                            tv_audio.setText((30 - maxTime) + "");
                            audio_length = 30 - maxTime;
                            tv_audio.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            audio_too_short.setVisibility(View.VISIBLE);
                        }
                        flag = 1;
                        // The playback path is updated only when the sensor's stop returns true
                        // and the recording is long enough.
                        if (timeState && 30 - maxTime > 0) {
                            // 达到时间标准，保存音频
                            mSummaryAudioPath = mTempAudioPath;
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Truncates the amplitude and maps each pair of values to one icon: 5.7 becomes 5 and shows
     * amp3, and 12 or more, or any negative value, shows amp7.
     */
    private void updateDisplay(double signalEMA) {
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    /**
     * Stopping and then resetting puts the player back in its idle state so that a new data source
     * can be set; prepare blocks until the file is ready.
     */
    private void playMusic(String name) {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();// 重置为初始状态
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare();// 缓冲
            mMediaPlayer.start();// 开始或恢复播放
            // Restores the static icon when playback ends. On errors the animation the caller
            // started is stopped after the click is handled.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    anim.stop();
                    tv_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing, 0, 0, 0);
                }
            });
        } catch (Exception e) {
            Log.e("exception", "Exception", e);
            // Posted so the reset happens after onClick has assigned and started anim.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (anim != null) {
                        anim.stop();
                    }
                    tv_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing, 0, 0, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The timer has already stopped the recorder once maxTime reaches 0.
        if (flag == 2 && maxTime > 0) {
            stop();
        }
        mMediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Starts the address service described by the intent that onCreate builds, so it must not be
     * called before that intent exists.
     */
    public void startServer() {
        startService(service);
    }
}
