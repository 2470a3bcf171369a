/*
 * Builds a query screen where the user picks a query type, a cost type and a start and end date,
 * runs a progress query off the main thread, and opens a results screen. initData fills the
 * query-type spinner, and its selection listener swaps the cost-type spinner's list. The date
 * fields open a picker dialog that writes yyyy-MM-dd text. submit checks the input through
 * canSubmit, shows a hint dialog and calls CostService on a worker thread. The string result is
 * posted to handler, which closes the dialog and then either shows a toast or starts
 * ApplyProgressActivity or CostVerificationActivity with the raw result as the "object" extra.
 */
package com.android.renfu.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ProgressQueryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack; // 返回按钮
	private Spinner mQueryType; // 查询类型
	private Spinner mCostType; // 费用类型
	private Button mBtnSubmit; // 提交按钮
	private TextView mTvStartDate; // 开始日期
	private TextView mTvEndDate; // 截至日期
	/**
	 * Message codes tell handler which query produced the result: MSG_SEARCH_TRIP_DONE is for the
	 * apply-cost query and MSG_SEARCH_TRIP is for the write-off query; any other code falls into
	 * the failure branch.
	 */
	private final int MSG_SEARCH_TRIP_DONE = 2;
	private final int MSG_SEARCH_TRIP = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_query);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mQueryType = (Spinner) findViewById(R.id.spinner_query_type);
		mCostType = (Spinner) findViewById(R.id.spinner_cost_type);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);

		// 查询类型的监听器
		mQueryType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
											   View view, int i, long l) {
						// Choosing "申请费用" loads APPLY_COST_TYPE and any other query type loads
						// WRITE_COST_TYPE. Replacing the adapter resets the cost selection, so the
						// cost label read in submit always comes from the list that matches the
						// current query type.
						if (mQueryType.getSelectedItem().toString()
								.equals("申请费用")) {
							ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
									ProgressQueryActivity.this,
									R.layout.my_spinner_item,
									StringConstants.APPLY_COST_TYPE);
							mCostType.setAdapter(mAdapter);

						} else {
							ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
									ProgressQueryActivity.this,
									R.layout.my_spinner_item,
									StringConstants.WRITE_COST_TYPE);
							mCostType.setAdapter(mAdapter);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}

	private void initData() {
		// The spinner selects its first entry once laid out, which fires the listener from
		// initListener, so the cost-type spinner is filled without any user action.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				R.layout.my_spinner_item, StringConstants.QUERY_TYPE);
		mQueryType.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_back: // 返回
			onBackPressed();
			break;

		case R.id.btn_submit: // 提交
			submit();
			break;

		case R.id.tv_start_date: // 开始日期
			showDateDialog(mTvStartDate);
			break;

		case R.id.tv_end_date: // 截止日期
			showDateDialog(mTvEndDate);
			break;

		}
	}

	/**
	 * Reuses the shared time_picker layout but hides its TimePicker, so only a date is chosen. The
	 * hour and minute still read from the hidden picker never reach the text, because the format
	 * has no time fields.
	 */
	private void showDateDialog(final TextView tv) {
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.time_picker, null);

		final DatePicker datePicker = (DatePicker) layout
				.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) layout
				.findViewById(R.id.TimePicker);

		datePicker.setSpinnersShown(true);
		timePicker.setVisibility(View.GONE);

		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle("选择时间");
		dialog.setView(layout);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						// DatePicker.getMonth and Calendar.set both use zero-based months, so the
						// value passes through without any offset.
						c.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");

						tv.setText(format.format(c.getTime()));
					}
				});
		dialog.show();

	}

	/**
	 * 提交信息
	 */
	private void submit() {
		if (!canSubmit()) {
			return;
		}

		showHintDialog(R.string.query);

		// The service call blocks, so it runs on a new thread. The thread only reads widget values
		// and hands the result to handler rather than touching the UI.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String id = getSellerCode();
				String startDate = mTvStartDate.getText().toString();
				String endDate = mTvEndDate.getText().toString();
				String SearchType = null;

				if (mQueryType.getSelectedItem().toString().equals("申请费用")) {
					SearchType = mCostType.getSelectedItem().toString();

					// The placeholder label is sent as "1"; any other apply cost type is sent as
					// its displayed text.
					if (SearchType.equals("请选择费用类型"))
						SearchType = "1";

					// 申请费用进度查询
					String result = new CostService(ProgressQueryActivity.this)
							.GetProgressQuery(id, startDate, endDate,
									SearchType);

					Message msg = Message.obtain();
					msg.what = MSG_SEARCH_TRIP_DONE;
					msg.obj = result;
					// The result is delivered to handler after a 200 ms delay.
					handler.sendMessageDelayed(msg, 200);
				} else {
					SearchType = mCostType.getSelectedItem().toString();
					// Write-off labels map to codes: the placeholder gives "1", 市场费用 gives "2",
					// 借支与冲借 gives "3" and 常规费用 gives "4". Any other label sends null.
					if (SearchType.equals("请选择费用类型")) {
						SearchType = "1";
					} else if (SearchType.equals("市场费用")) {
						SearchType = "2";
					} else if (SearchType.equals("借支与冲借")) {
						SearchType = "3";
					} else if (SearchType.equals("常规费用")) {
						SearchType = "4";
					} else {
						SearchType = null;
					}

					// 核销进度查询
					String result = new CostService(ProgressQueryActivity.this)
							.GetProgressQueryWrite(id, startDate, endDate,
									SearchType);

					Message msg = Message.obtain();
					msg.what = MSG_SEARCH_TRIP;
					msg.obj = result;
					handler.sendMessageDelayed(msg, 200);
				}
			}
		}).start();
	}

	/**
	 * 校验是否能够提交
	 */
	private boolean canSubmit() {
		// Checks run in order: network first, then start date, then end date. The first failure
		// shows a toast and blocks the query. The dates are only checked for being non-blank, not
		// for their order.
		PlatformService service = PlatformService
				.getInstance(ProgressQueryActivity.this);

		if (!service.isConnected()) {
			Toast.makeText(ProgressQueryActivity.this, "没有打开网络!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvStartDate.getText().toString())) {
			Toast.makeText(ProgressQueryActivity.this, "请选择开始时间!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvEndDate.getText().toString())) {
			Toast.makeText(ProgressQueryActivity.this, "请选择截止时间!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Created without a Looper argument while the activity is constructed, so handleMessage runs
	 * on the main thread, where toasts and startActivity are allowed. Each branch closes the hint
	 * dialog shown by submit.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SEARCH_TRIP_DONE) {
				cancelHintDialog();

				System.out.println("申请进度数据：" + (String) msg.obj);

				String result = (String) msg.obj;
				// A result exactly equal to "anyType{}" is treated as "no records", so the screen
				// shows a toast and stays open instead of opening the results screen.
				if (result.equals("anyType{}")) {
					Toast.makeText(ProgressQueryActivity.this,
							"该时间段没有该类型的费用申请！", Toast.LENGTH_LONG).show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("object", result);
				intent.setClass(ProgressQueryActivity.this,
						ApplyProgressActivity.class);
				startActivity(intent);

			} else if (msg.what == MSG_SEARCH_TRIP) {
				cancelHintDialog();

				System.out.println("核销进度数据：" + (String) msg.obj);

				String result = (String) msg.obj;
				if (result.equals("anyType{}")) {
					Toast.makeText(ProgressQueryActivity.this,
							"该时间段没有该类型的费用申请！", Toast.LENGTH_LONG).show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("object", result);
				intent.setClass(ProgressQueryActivity.this,
						CostVerificationActivity.class);
				startActivity(intent);
			} else {
				cancelHintDialog();
				Toast.makeText(ProgressQueryActivity.this, "查询失败,请检查网络配置!",
						Toast.LENGTH_LONG).show();
			}
		}
	};
}
