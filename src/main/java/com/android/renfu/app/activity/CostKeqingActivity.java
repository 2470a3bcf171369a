/*
 * Collects a keqing cost request (expected date, province and city, address, keqing type,
 * description, expected amount, remark, up to three keqing recipients and an approver) and sends
 * it to the server. onCreate builds the views, wires the listeners and fills the province, city
 * and type spinners, then posts MSG_LOAD_DATA so that the approver list is fetched on a background
 * thread. A connectivity receiver, registered only while the screen is resumed, retries that fetch
 * when the network returns and no approvers are loaded yet. Recipient details come back from
 * AddKeqingObjectActivity as fifteen string extras kept in fields. Submit validates the form,
 * builds a CostVO on a worker thread and reports the result through mHandler, which applies UI
 * changes on the main thread.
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
import android.widget.AdapterView;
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
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.model.CityVO;
import com.android.renfu.app.model.CostVO;
import com.android.renfu.app.model.ProvinceVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 客情费申请
 */
public class CostKeqingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLlExpectTime;// 预计客情时间
	private RelativeLayout mRlAddKeqingObject;// 添加客情对象
	private ImageView mIvBack;// 返回按钮
	private ImageView mLoadingAnim;
	private Spinner mSpProvince;// 省份
	private Spinner mSpCity;// 城市
	private EditText mEtAddress;// 详细地址
	private Spinner mSpKeqingType;// 客情类型
	private EditText mEtKeqingRemark;// 客情说明
	private EditText mEtExpectMoney;// 预期金额
	private EditText mEtRemark;// 备注
	private Spinner mSpAuditer;// 选择审核人
	private Button mBtnSubmit;// 提交按钮
	private TextView mTvExpectTime;// 预计客情时间
	private TextView mTvPerson;// 添加的客情对象
	private OnlineReceive mReceiver;
	private List<ProvinceVO> mProvinceData;
	private List<CityVO> mCityData;
	private List<UserVO> mAuditerList;// 审核人list
	private CityService mCityService;
	/**
	 * Blocks a second submission. It is set true when the upload thread starts and again on
	 * success, and reset to false only on failure so the user can retry.
	 */
	private boolean clickFlag;

	/**
	 * Up to three recipient slots, numbered 1 to 3, each with type, name, phone, job and amount.
	 * They start empty, are passed to AddKeqingObjectActivity so it can show the current entries,
	 * and are overwritten from its result.
	 */
	private String type1 = "", type2 = "", type3 = "", name1 = "", name2 = "", name3 = "", tel1 = "", tel2 = "", tel3 = "", job1 = "", job2 = "", job3 = "", money1 = "", money2 = "", money3 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_keqing);
		// initViews must run first because initListener and initData use the view fields. initData
		// also creates mCityService, which the province listener calls once the spinner reports
		// its first selection.
		initViews();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		// mReceiver is registered here and unregistered in onPause, so connectivity changes are
		// watched only while this screen is in front. initData creates mReceiver before the first
		// onResume.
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

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mEtAddress = (EditText) findViewById(R.id.et_detail_address);
		mEtKeqingRemark = (EditText) findViewById(R.id.edit_keqing_remark);
		mEtExpectMoney = (EditText) findViewById(R.id.edit_expect_money);
		mEtRemark = (EditText) findViewById(R.id.edit_remark);
		mLlExpectTime = (LinearLayout) findViewById(R.id.rl_expect_time);
		mRlAddKeqingObject = (RelativeLayout) findViewById(R.id.rl_add_keqing_object);
		mTvExpectTime = (TextView) findViewById(R.id.tv_expect_time);
		mTvPerson = (TextView) findViewById(R.id.tv_person);
		mSpProvince = (Spinner) findViewById(R.id.spinner_province);
		mSpCity = (Spinner) findViewById(R.id.spinner_city);
		mSpKeqingType = (Spinner) findViewById(R.id.spinner_keqing_type);
		mSpAuditer = (Spinner) findViewById(R.id.spinner_auditer);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mLlExpectTime.setOnClickListener(this);
		mRlAddKeqingObject.setOnClickListener(this);
		mSpProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View iew, int position, long id) {
				// Each province change reloads the cities for that province id and replaces the
				// city adapter. This keeps mCityData in step with the city spinner, which submit
				// relies on when it indexes mCityData by the selected position.
				mCityData = mCityService.getCities(mProvinceData.get(position).getProvince_id());
				ArrayAdapter adapter1 = new ArrayAdapter(CostKeqingActivity.this, R.layout.my_spinner_item, mCityData);
				mSpCity.setAdapter(adapter1);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	private void initData() {
		ProvinceService provinceService = new ProvinceService(this);
		mCityService = new CityService(this);
		mProvinceData = provinceService.getAllProvince();
		// Cities for the first province are loaded up front so the city spinner has content before
		// any selection. If there are no provinces, mCityData stays as it was.
		if (mProvinceData != null && mProvinceData.size() > 0) {
			mCityData = mCityService.getCities(mProvinceData.get(0).getProvince_id());
		}
		ArrayAdapter provinceAdapter = new ArrayAdapter(this, R.layout.my_spinner_item, mProvinceData);
		mSpProvince.setAdapter(provinceAdapter);
		ArrayAdapter cityAdapter = new ArrayAdapter(this, R.layout.my_spinner_item, mCityData);
		mSpCity.setAdapter(cityAdapter);
		ArrayAdapter keqingTypeAdapter = new ArrayAdapter(this, R.layout.my_spinner_item, StringConstants.KEQING_TYPE);
		mSpKeqingType.setAdapter(keqingTypeAdapter);
		mReceiver = new OnlineReceive();
		// The approver fetch is queued on the main looper instead of being called directly, so it
		// runs after onCreate returns.
		mHandler.sendEmptyMessage(MSG_LOAD_DATA);
	}

	/**
	 * Handles connectivity broadcasts. When PlatformService reports a connection and the approver
	 * list is still null or empty, it starts loadData again.
	 */
	private class OnlineReceive extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				PlatformService p = PlatformService.getInstance(context);
				if (p.isConnected()) {
					if (mAuditerList == null || mAuditerList.size() <= 0) {
						loadData();
					}
				}
			}
		}
	};

	/**
	 * Fetches the approvers for the current seller and the SCFY_KQZD flow on a new thread. It
	 * returns early, with a toast, if a fetch is already running or there is no network. Otherwise
	 * it shows the loading animation, stores the result in mAuditerList and posts
	 * MSG_LOAD_DATA_DONE so the spinner is filled on the main thread.
	 */
	private void loadData() {
		if (loadingData) {
			return;
		}
		PlatformService p = PlatformService.getInstance(this);
		if (!p.isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading(true);
		loadingData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				LeaveService leaveService = new LeaveService(CostKeqingActivity.this);
				mAuditerList = leaveService.getNextAuditer(getSellerCode(), "SCFY_KQZD");
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_DONE);
				loadingData = false;
			}
		}).start();
	}

	/**
	 * True while an approver fetch thread is running. loadData checks it so that triggers from
	 * initData and from the connectivity receiver do not start overlapping fetches.
	 */
	private boolean loadingData;

	/**
	 * Toggles both the visibility and the frame animation of mLoadingAnim. Its drawable must be an
	 * AnimationDrawable, or the cast throws.
	 */
	private void showLoading(boolean show) {
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:// 提交
			{
				submit();
				break;
			}
			case R.id.rl_expect_time:// 选择时间
			{
				showDateDialog(mTvExpectTime);
				break;
			}
			case R.id.rl_add_keqing_object:// 添加客情对象人
			{
				// Sends all three current recipient slots so earlier entries appear for editing.
				// The edited values return in onActivityResult under request code 0.
				Intent intent = new Intent();
				intent.putExtra("type1", type1);
				intent.putExtra("name1", name1);
				intent.putExtra("tel1", tel1);
				intent.putExtra("job1", job1);
				intent.putExtra("type2", type2);
				intent.putExtra("name2", name2);
				intent.putExtra("tel2", tel2);
				intent.putExtra("job2", job2);
				intent.putExtra("type3", type3);
				intent.putExtra("name3", name3);
				intent.putExtra("tel3", tel3);
				intent.putExtra("job3", job3);
				intent.putExtra("money1", money1);
				intent.putExtra("money2", money2);
				intent.putExtra("money3", money3);
				intent.setClass(this, AddKeqingObjectActivity.class);
				startActivityForResult(intent, 0);
				break;
			}
			case R.id.iv_back: {
				onBackPressed();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Shows a date-only picker (the time picker is hidden). On confirm it writes the chosen day
	 * into textView in yyyy-MM-dd form. A day earlier than today is rejected with a toast and
	 * textView stays unchanged.
	 */
	private void showDateDialog(final TextView textView) {
		final RelativeLayout timepickerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) timepickerView.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) timepickerView.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		timePicker.setVisibility(View.GONE);
		MyAlertDialog alert = new MyAlertDialog(this);
		// 对话框的标题
		alert.setTitle("选择日期");
		// 为对话框设置一个视图
		alert.setView(timepickerView);
		// 为对话框设置按钮
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Both calendars are cut to midnight with zero milliseconds so the comparison is
				// by day only. Picking today passes even late in the evening, while picking
				// yesterday fails even just after midnight.
				Calendar datePickerCalendar = Calendar.getInstance();
				datePickerCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
				datePickerCalendar.set(Calendar.MILLISECOND, 0);
				Calendar todayCalendar = Calendar.getInstance();
				todayCalendar.set(Calendar.MILLISECOND, 0);
				todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
				todayCalendar.set(Calendar.MINUTE, 0);
				todayCalendar.set(Calendar.SECOND, 0);
				if (datePickerCalendar.getTimeInMillis() < todayCalendar.getTimeInMillis()) {
					Toast.makeText(CostKeqingActivity.this, "预计客情时间不能早于当日时间", Toast.LENGTH_SHORT).show();
					return;
				}
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dateString = sdf.format(datePickerCalendar.getTime());
				textView.setText(dateString);
			}
		});
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replaces the fifteen fields, so cancelling keeps the earlier slots. For
		// each slot with a non-blank name, a missing tel, job or type becomes empty and a missing
		// amount becomes 0.0. The names are joined with trailing spaces into mTvPerson: names A in
		// slot 1 and C in slot 3 give "A C ". Slots with a blank name are skipped.
		if (resultCode == RESULT_OK) {
			type1 = data.getStringExtra("type1");
			type2 = data.getStringExtra("type2");
			type3 = data.getStringExtra("type3");
			name1 = data.getStringExtra("name1");
			name2 = data.getStringExtra("name2");
			name3 = data.getStringExtra("name3");
			tel1 = data.getStringExtra("tel1");
			tel2 = data.getStringExtra("tel2");
			tel3 = data.getStringExtra("tel3");
			job1 = data.getStringExtra("job1");
			job2 = data.getStringExtra("job2");
			job3 = data.getStringExtra("job3");
			money1 = data.getStringExtra("money1");
			money2 = data.getStringExtra("money2");
			money3 = data.getStringExtra("money3");
			String someoneGroup = "";
			if (!StringUtil.isBlank(name1)) {
				someoneGroup = someoneGroup + name1 + " ";
				if (tel1 == null) {
					tel1 = "";
				}
				if (job1 == null) {
					job1 = "";
				}
				if (type1 == null) {
					type1 = "";
				}
				if (money1 == null) {
					money1 = "0.0";
				}
			}
			if (!StringUtil.isBlank(name2)) {
				someoneGroup = someoneGroup + name2 + " ";
				if (tel2 == null) {
					tel2 = "";
				}
				if (job2 == null) {
					job2 = "";
				}
				if (type2 == null) {
					type2 = "";
				}
				if (money2 == null) {
					money2 = "0.0";
				}
			}
			if (!StringUtil.isBlank(name3)) {
				someoneGroup = someoneGroup + name3 + " ";
				if (tel3 == null) {
					tel3 = "";
				}
				if (job3 == null) {
					job3 = "";
				}
				if (type3 == null) {
					type3 = "";
				}
				if (money3 == null) {
					money3 = "0.0";
				}
			}
			mTvPerson.setText(someoneGroup);
		}
	}

	/**
	 * Checks, in this order, network, expected date, address, at least one recipient (read from
	 * mTvPerson), description, expected amount and a selected approver. It shows a toast for the
	 * first check that fails and returns false. The approver item is null when no adapter was set
	 * because the fetch found nobody.
	 */
	private boolean canSubmit() {
		PlatformService p = PlatformService.getInstance(this);
		if (!p.isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTvExpectTime.getText().toString())) {
			Toast.makeText(this, "请选择预计客情时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mEtAddress.getText().toString())) {
			Toast.makeText(this, "请填写详细地址!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTvPerson.getText().toString())) {
			Toast.makeText(this, "请添加客情对象!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mEtKeqingRemark.getText().toString())) {
			Toast.makeText(this, "请填写客情说明!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mEtExpectMoney.getText().toString())) {
			Toast.makeText(this, "请填写预期金额!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mSpAuditer.getSelectedItem() == null) {
			Toast.makeText(this, "没有审批人, 请返回重进此页面再试，若还是不行，请联系管理员!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Validation and both double-click guards run on the main thread. The upload thread then reads
	 * the form views, builds the CostVO, calls CostService and posts the outcome 500 ms later.
	 */
	private void submit() {
		if (!canSubmit()) {
			return;
		}
		if (clickFlag || Util.isFastDoubleClick()) {
			return;
		}
		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				clickFlag = true;
				CostVO costVO = new CostVO();
				costVO.setSeller_code(getSellerCode());
				costVO.setTime(mTvExpectTime.getText().toString());
				costVO.setKeqing_type(mSpKeqingType.getSelectedItem().toString());
				// Province and city ids are read by spinner position from the same lists the
				// adapters were built from.
				costVO.setProvince(mProvinceData.get(mSpProvince.getSelectedItemPosition()).getProvince_id());
				costVO.setCity(mCityData.get(mSpCity.getSelectedItemPosition()).getCity_id());
				costVO.setAddress(mEtAddress.getText().toString());
				costVO.setReason(mEtKeqingRemark.getText().toString());
				costVO.setMoney(mEtExpectMoney.getText().toString());
				costVO.setRemark(mEtRemark.getText().toString());
				// Each slot with a non-blank name becomes "type,name,tel,job,money", and entries
				// are joined by semicolons. With slots 1 and 3 filled, the result is
				// "type1,name1,tel1,job1,money1;type3,name3,tel3,job3,money3", with no empty entry
				// for slot 2.
				String person_list = "";
				if (!StringUtil.isBlank(name1)) {
					person_list = type1 + "," + name1 + "," + tel1 + "," + job1 + "," + money1;
				}
				if (!StringUtil.isBlank(name2)) {
					if (!StringUtil.isBlank(person_list)) {
						person_list = person_list + ";";
					}
					person_list = person_list + type2 + "," + name2 + "," + tel2 + "," + job2 + "," + money2;
				}
				if (!StringUtil.isBlank(name3)) {
					if (!StringUtil.isBlank(person_list)) {
						person_list = person_list + ";";
					}
					person_list = person_list + type3 + "," + name3 + "," + tel3 + "," + job3 + "," + money3;
				}
				System.out.println("测试：" + person_list);
				costVO.setPerson_list(person_list);
				CostService costService = new CostService(getApplicationContext());
				// The approver's seller code is taken from mAuditerList at the spinner's selected
				// position, since the spinner adapter wraps that list.
				boolean success = costService.sendKeqingCost(costVO, mAuditerList.get(mSpAuditer.getSelectedItemPosition()).getSeller_code());
				mHandler.sendEmptyMessageDelayed((success ? MSG_SUBMIT_SUCCESS : MSG_SUBMIT_FAIL), 500L);
			}
		}).start();

	}

	/**
	 * Message codes for mHandler. MSG_LOAD_DATA comes from initData; MSG_LOAD_DATA_DONE and the
	 * two submit results come from the worker threads.
	 */
	private static final int MSG_LOAD_DATA = 3;
	private static final int MSG_LOAD_DATA_DONE = 4;
	private static final int MSG_SUBMIT_SUCCESS = 1;
	private static final int MSG_SUBMIT_FAIL = 2;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_DATA) {
				loadData();
			} else if (msg.what == MSG_LOAD_DATA_DONE) {
				showLoading(false);

				// A null or empty result leaves the approver spinner without an adapter, and
				// canSubmit later refuses to submit.
				if (mAuditerList != null && mAuditerList.size() > 0) {
					ArrayAdapter auditerAdapter = new ArrayAdapter(CostKeqingActivity.this, R.layout.my_spinner_item, mAuditerList);
					mSpAuditer.setAdapter(auditerAdapter);
				} else {
					Toast.makeText(CostKeqingActivity.this, "没有查询到审核人，请联系管理员!", Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == MSG_SUBMIT_SUCCESS) {
				// Success keeps clickFlag set and closes the screen. The failure branch below
				// clears clickFlag so another submit is allowed.
				clickFlag = true;
				cancelHintDialog();
				Toast.makeText(CostKeqingActivity.this, "提交成功!", Toast.LENGTH_LONG).show();
				finish();
			} else if (msg.what == MSG_SUBMIT_FAIL) {
				clickFlag = false;
				cancelHintDialog();
				Toast.makeText(CostKeqingActivity.this, "提交失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
