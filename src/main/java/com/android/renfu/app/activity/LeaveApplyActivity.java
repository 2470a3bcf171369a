/*
 * Lets the user fill in and submit a leave request with a leave type, start and end dates, a
 * reason counted against a 100-character limit, an optional watermarked photo and an auditor
 * picked from a list loaded from the server. Server calls run on background threads, which report
 * back through mHandler's message codes so that view updates happen on the main thread. The
 * auditor list is fetched at creation, and fetched again by the connectivity receiver when the
 * network comes back while the list is still empty. Submitting first validates the form, then
 * writes the photo to external storage so that its path can go into the LeaveVO sent through
 * LeaveService.
 */
package com.android.renfu.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.LeaveVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaveApplyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise a returning camera capture.
	 */
	private static final int REQUEST_CODE_DOOR_PHOTO = 1;
	private EditText mEtReason;
	private ImageView mIvBack;
	private Button mBtnSubmit;
	private RelativeLayout mRlStartTime;
	private RelativeLayout mRlEndTime;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private TextView mTvRestWord;
	private ImageView mLoadingAnim;
	private TextView mTvDaysCount;
	/**
	 * Used only by the remaining-characters counter: typing 30 characters shows 70.
	 */
	private int m_total_count=100;
	/**
	 * Auditors filled in by loadData's worker thread; null or empty means not loaded yet, and
	 * submit indexes it by the auditor spinner's selected position.
	 */
	private List<UserVO> mAuditerList;
	private Spinner mSpAuditer;
	private Spinner mSpLeaveType;
	private ImageView mBtnCamera;
	ImageView needShow = null;
	/**
	 * Where saveBitmap wrote the JPEG; reset to "" when writing fails or the photo is deleted, and
	 * sent as the request's photo field.
	 */
	private String mDoorPath;
	/**
	 * Watermarked capture; null means no photo, which makes the camera button take a picture
	 * instead of previewing one.
	 */
	private Bitmap mDoorBitmap;
	private RelativeLayout rl_camera;
	private TextView tv_camera_del;
	private OnlineReceive mReceiver;
	
	/**
	 * Spinner labels for the leave type; submit sends the selected label text itself as the type.
	 */
	private String[] mLeaveTypeArrays = {"事假", "病假", "婚假", "年假", "产假", "丧假", "其他"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_apply);
		initViews();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onPause so the calls stay paired; mReceiver already
		// exists because onCreate runs initData before the first onResume.
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	
	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mRlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
		mRlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
		mTvDaysCount = (TextView) findViewById(R.id.tv_days_count);
		mEtReason = (EditText) findViewById(R.id.edit_word);
		mTvRestWord = (TextView) findViewById(R.id.tv_rest_word);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mSpLeaveType = (Spinner) findViewById(R.id.spinner_leave_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, mLeaveTypeArrays);
		mSpLeaveType.setAdapter(adapter);
		mSpAuditer = (Spinner) findViewById(R.id.spinner_auditer);
		mBtnCamera = (ImageView) findViewById(R.id.btn_camera);
		rl_camera = (RelativeLayout) findViewById(R.id.rl_abnormal_camera_del);
		tv_camera_del = (TextView)findViewById(R.id.tv_abnormal_camera_del);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mRlStartTime.setOnClickListener(this);
		mRlEndTime.setOnClickListener(this);
		mBtnCamera.setOnClickListener(this);
		tv_camera_del.setOnClickListener(this);
		mEtReason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many characters remain, recomputed from the full text after every
				// edit.
				mTvRestWord.setText(String.valueOf(m_total_count - s.toString().length()));
			}
		});
	}

	private void initData() {
		mReceiver = new OnlineReceive();
		// Posted rather than called directly, so the first auditor load starts from the main
		// looper once onCreate has returned.
		mHandler.sendEmptyMessage(MSG_LOAD_DATA);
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
		case R.id.rl_start_time:
			showDateDialog(mTvStartTime, true);
			break;
		case R.id.rl_end_time:
			showDateDialog(mTvEndTime, false);
			break;
		case R.id.btn_camera:
			Intent intent = new Intent();
			// Without a photo the button starts the system camera; with one it opens
			// DisplayPhotoActivity, passing the bitmap as the "bitmap" extra.
			if (mDoorBitmap == null) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent,
						REQUEST_CODE_DOOR_PHOTO);
			}else{
				Intent mIntent = new Intent();
				mIntent.putExtra("bitmap", mDoorBitmap);
				mIntent.setClass(this, DisplayPhotoActivity.class);
				startActivityForResultWithAnimation(mIntent, 0,
						R.anim.start_activity_in2,R.anim.start_activity_out2);
			}
			break;
			
		case R.id.tv_abnormal_camera_del:
			// Removes the saved file only if a path was recorded, then clears the bitmap and
			// restores the empty camera button with the delete row hidden.
			if(StringUtil.isBlank(mDoorPath)==false){
				new File(mDoorPath).delete();
				mDoorPath = "";
			}
			mDoorBitmap = null;
			rl_camera.setVisibility(View.GONE);
			mBtnCamera.setImageResource(R.drawable.camera_normal);
			break;
		default:
			break;
		}
	}

	private void showLoading(boolean show) {
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			// The loading view's drawable must be an AnimationDrawable or this cast fails.
			AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
			ad.start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
			ad.stop();
		}
	}

	/**
	 * Opens a date-only picker whose confirm button writes the chosen date into textView, after
	 * checking it against the other end of the range, and then refreshes the day count.
	 */
	private void showDateDialog(final TextView textView, final boolean isStart) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		RelativeLayout mRelativeLayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) mRelativeLayout.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) mRelativeLayout.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		// Time of day is not collected; only the date is formatted below.
		timePicker.setVisibility(View.GONE);

		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle("选择日期");
		dialog.setView(mRelativeLayout);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				String selecedDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
				if(isStart){
					String endTime = mTvEndTime.getText().toString();
					if(StringUtil.isBlank(endTime) == false){
						// A plain string comparison orders dates correctly because yyyy-MM-dd is
						// zero-padded and fixed-width; equal start and end dates pass.
						if(endTime.compareTo(selecedDate) < 0){
							Toast.makeText(LeaveApplyActivity.this, "开始日期不能大于截止日期", 1).show();
							return;
						}
					}
				}else{
					String startTime = mTvStartTime.getText().toString();
					if(StringUtil.isBlank(startTime) == false){
						if(startTime.compareTo(selecedDate) > 0){
							Toast.makeText(LeaveApplyActivity.this, "截止日期不能小于开始日期", 1).show();
							return;
						}
					}
				}
				textView.setText(selecedDate);
				long daysCount = getDaysCount(mTvStartTime.getText().toString(), mTvEndTime.getText().toString());
				// A count of 0 means one of the two dates is still empty, so the previous count
				// stays on screen.
				if(daysCount != 0){
					mTvDaysCount.setText(String.valueOf(daysCount));
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 获取指定日期的天数
	 */
	private long getDaysCount(String from, String to) {
		long lDifferent = 0;
		long nDay = 0;
		
		if(StringUtil.isBlank(from) || StringUtil.isBlank(to)){
			return lDifferent;
		}
		
		Date dt1 = null, dt2 = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dt1 = format.parse(from);
			dt2 = format.parse(to);
			// The absolute difference makes the argument order irrelevant, and the +1 counts both
			// end days: dates one day apart give 86,400,000 ms, which is 1 day, so the result is
			// 2; the same date gives 1. Blank input or a parse failure returns 0.
			lDifferent = Math.abs(dt2.getTime() - dt1.getTime());
			nDay = lDifferent / (1000 * 3600 * 24);
			nDay += 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return nDay;
	}
	
	/**
	 * Reacts to connectivity broadcasts while the screen is resumed, so that an auditor list that
	 * failed to load offline is retried once the network returns.
	 */
	private class OnlineReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				PlatformService ps = PlatformService.getInstance(context);
				// Reloads only when the list is missing or empty, and loadData's own flag stops a
				// duplicate load if one is already running.
				if (ps.isConnected() && (mAuditerList == null || mAuditerList.size() <= 0)) {
					loadData();
				}
			}
		}
	}

	/**
	 * Validates the form, shows the uploading dialog, saves the photo, then sends the request on a
	 * worker thread and reports the result through mHandler.
	 */
	private void submit() {
		if (!canSubmit()) {
			return;
		}
		showHintDialog(R.string.uploading);
		// The photo must be written before the worker below reads mDoorPath into the LeaveVO.
		saveBitmap();
		new Thread(new Runnable() {

			@Override
			public void run() {
				LeaveVO mLeaveVO = new LeaveVO();
				mLeaveVO.setSeller_code(getSellerCode());
				mLeaveVO.setLeave_type(mSpLeaveType.getSelectedItem().toString());
				mLeaveVO.setStart_time(mTvStartTime.getText().toString());
				mLeaveVO.setEnd_time(mTvEndTime.getText().toString());
				mLeaveVO.setReason(mEtReason.getText().toString());
				System.out.println("图片地址："+mDoorPath);
				mLeaveVO.setPhoto(mDoorPath);
				LeaveService mLeaveService = new LeaveService(getApplicationContext());
				// The auditor is chosen by spinner position, which matches the list because the
				// spinner's adapter is built from mAuditerList itself.
				boolean success = mLeaveService.sendLeave(mLeaveVO, mAuditerList.get(mSpAuditer.getSelectedItemPosition()).getSeller_code());
				// The 500 ms delay holds the uploading dialog briefly before the success or
				// failure handling closes it.
				mHandler.sendEmptyMessageDelayed((success ? MSG_SUBMIT_SUCCESS : MSG_SUBMIT_FAIL), 500);
			}
		}).start();
	}

	/**
	 * Checks run in this order and stop at the first failure with its own toast: network, leave
	 * type, start date, end date, reason, then a non-empty auditor list.
	 */
	private boolean canSubmit() {
		PlatformService ps = PlatformService.getInstance(this);
		if (!ps.isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(StringUtil.isBlank(mSpLeaveType.getSelectedItem().toString())){
			Toast.makeText(this, "请选择考勤类型!", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(StringUtil.isBlank(mTvStartTime.getText().toString())){
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(StringUtil.isBlank(mTvEndTime.getText().toString())){
			Toast.makeText(this, "请选择结束时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(StringUtil.isBlank(mEtReason.getText().toString())){
			Toast.makeText(this, "请填写请假事由!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (mAuditerList == null || mAuditerList.size() <= 0) {
			Toast.makeText(this, "请选择审核人!", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
	
	/**
	 * Message codes understood by mHandler; the background threads send LOAD_DATA_DONE,
	 * SUBMIT_SUCCESS, SUBMIT_FAIL and SAVE_COMPLETE.
	 */
	private static final int MSG_SUBMIT_SUCCESS = 1;
	private static final int MSG_SUBMIT_FAIL = 2;
	private static final int MSG_LOAD_DATA = 3;
	private static final int MSG_LOAD_DATA_DONE = 4;
	private static final int MSG_SAVE_COMPLETE = 5;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_DATA) {
				loadData();
			} else if (msg.what == MSG_LOAD_DATA_DONE) {
				showLoading(false);
				// The spinner shows each UserVO through its toString, as ArrayAdapter does; an
				// empty result leaves the previous adapter in place and only shows a toast.
				if (mAuditerList != null && mAuditerList.size() > 0) {
					ArrayAdapter<UserVO> adapter = new ArrayAdapter<UserVO>(LeaveApplyActivity.this, 
							R.layout.my_spinner_item, mAuditerList);
					mSpAuditer.setAdapter(adapter);
				} else {
					Toast.makeText(LeaveApplyActivity.this, "没有查询到审核人，请联系管理员!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MSG_SUBMIT_SUCCESS) {
				cancelHintDialog();
				Toast.makeText(LeaveApplyActivity.this, "提交成功!", Toast.LENGTH_LONG).show();
				// On success the screen closes; on failure it stays open with its inputs, so the
				// user can retry.
				finish();
			} else if (msg.what == MSG_SUBMIT_FAIL) {
				cancelHintDialog();
				Toast.makeText(LeaveApplyActivity.this, "提交失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
			}else if(msg.what == MSG_SAVE_COMPLETE){
				Toast.makeText(LeaveApplyActivity.this, "保存成功了", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Set on the main thread before the worker starts and cleared by the worker after it posts the
	 * result, so a receiver broadcast arriving mid-load returns early.
	 */
	private boolean loadingData = false;

	private void loadData() {
		if (loadingData) {
			return;
		}
		PlatformService ps = PlatformService.getInstance(this);
		if (!ps.isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading(true);
		loadingData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				LeaveService mLeaveService = new LeaveService(LeaveApplyActivity.this);
				// The second argument is passed unchanged to the service.
				mAuditerList = mLeaveService.getNextAuditer(getSellerCode(), "KHGL-QJGL");
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_DONE);
				loadingData = false;
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 得到图片
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_DOOR_PHOTO) {
			// The camera returns its bitmap in the "data" extra; a missing bitmap leaves the
			// current photo unchanged.
			Bitmap thumb = (Bitmap) data.getExtras().get("data");
			if (thumb == null)
				return;
			Bitmap photo = ImageUtil.watermarkBitmap(thumb, null, DateUtil.getStringForImage(this));
			// The thumbnail is recycled while the watermarked result is kept, so this relies on
			// watermarkBitmap returning a separate bitmap.
			thumb.recycle();
			mDoorBitmap = photo;
			needShow = mBtnCamera;
			if(needShow != null){
				mBtnCamera.setImageBitmap(mDoorBitmap);
				rl_camera.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Writes mDoorBitmap as a JPEG at quality 100 into a "zhengxun" folder on external storage and
	 * records the path in mDoorPath; with no storage mounted it returns at once and leaves the
	 * path as it was.
	 */
	private void saveBitmap(){
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "没有sd卡.", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "正在保存图片...", Toast.LENGTH_SHORT).show();
		String sdCard = Environment.getExternalStorageDirectory() + File.separator + "zhengxun";
		File	dir = new File(sdCard);
		if(!dir.exists()){
			// mkdir creates only this last folder level, under the external storage root.
			dir.mkdir();
		 }
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream fos = null;
				try {
					if(mDoorBitmap != null){
						// The name comes from the current local time plus "_door.jpg", in the
						// yyyyMMdd_HHmmss pattern, so each save writes a new file.
						String mTime = new DateFormat().format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + "_door.jpg";
						mDoorPath = sdCard + File.separator + mTime;
						fos = new FileOutputStream(mDoorPath);
						mDoorBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					}
				} catch (Exception e) {
					// the path is cleared so no missing or partial file is sent; the stream is closed and completion reported below
					mDoorPath = "";
				}finally{
					if(fos!=null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Sent from finally so the completion toast appears whether or not the write
					// succeeded.
					mHandler.sendEmptyMessage(MSG_SAVE_COMPLETE);
				}
			}
		}).run(); // saved before submit's thread reads mDoorPath
	}
}
