/*
 * Lets the user choose a start and end month, then queries terminal-customer sales for the server
 * and terminal ids passed in the launching intent. A click on the month row opens a two-date
 * picker, which writes its choice into mTextMonth as "year-month——year-month". The submit button
 * checks the network and that text, shows a hint dialog, and on a worker thread turns the text
 * into "yyyy-MM" bounds for TerminalCustomerService. The result string comes back through
 * mHandler, which closes the dialog and either shows a toast or opens MonthSalesActivity with the
 * string.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.DoubleDatePickerDialog;

import java.util.Calendar;

public class TerminalSalesActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;// 返回
	private Button mBtnSubmit;// 查询按钮
	private ImageView mLoadingAnim;// 加载图标
	private TextView mTextMonth;
	private LinearLayout mMy;
	/**
	 * Holds the latest query result written by the worker thread; the same string is also sent as
	 * the message object.
	 */
	private String json;
	private String serverId;
	private String terminalId;

	/**
	 * Codes that mHandler checks in msg.what to pick its branch.
	 */
	private final int MSG_SUBMIT_SUCCESS = 5;
	private final int MSG_SUBMIT_FAIL = 6;
	private int isChecked = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_sales);
		// The "serverID" and "terminalID" extras become srid and customerId in the query.
		serverId = getIntent().getStringExtra("serverID");
		terminalId = getIntent().getStringExtra("terminalID");
		// initViews must run before initListener, because the listeners attach to the views it
		// looks up.
		initViews();
		initListener();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mMy = (LinearLayout) findViewById(R.id.btn_month);
		mTextMonth = (TextView) findViewById(R.id.text_month);
	}

	private void initListener() {
		this.mIvBack.setOnClickListener(this);
		this.mBtnSubmit.setOnClickListener(this);
		this.mMy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				this.onBackPressed();
				break;
			case R.id.btn_submit:
				submit();
				break;
			case R.id.btn_month:
				showDateDialog();
				break;
			default:
				break;
		}
	}

	private void showDateDialog() {
		Calendar calendar = Calendar.getInstance();
		DoubleDatePickerDialog.OnDateSetListener listener = new DoubleDatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker startDatePicker, int startYear,
								  int startMonthOfYear, int startDayOfMonth,
								  DatePicker endDatePicker, int endYear,
								  int endMonthOfYear, int endDayOfMonth) {

				// DatePicker months are zero-based, hence the +1, and the days are dropped; for
				// example, a start of March 2023 and an end of January 2024 give "2023-3——2024-1".
				String des = String.format("%d-%d——%d-%d", startYear,
						startMonthOfYear + 1, endYear, endMonthOfYear + 1);
				mTextMonth.setText(des);
			}
		};
		// The picker opens on today's date.
		DoubleDatePickerDialog ddpd = new DoubleDatePickerDialog(this, 0,
				listener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
				false);

		ddpd.show();
	}

	/**
	 * Checks the network first and then that a range has been chosen; each failure shows a toast
	 * and returns false, so submit does nothing.
	 */
	private boolean canSubmit() {
		PlatformService platform = PlatformService.getInstance(this);
		if (!platform.isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTextMonth.getText().toString())) {
			Toast.makeText(this, "请选择查询时间段!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void submit() {
		if (!canSubmit()) {
			return;
		}
		// The hint dialog stays open until mHandler cancels it.
		showHintDialog(R.string.query);
		new Thread(new Runnable() {
			private TerminalCustomerService terminalService;

			@Override
			public void run() {
				terminalService = new TerminalCustomerService(
						TerminalSalesActivity.this);

				String customerId = terminalId;
				String srid = serverId;
				// text is "yyyy-M——yyyy-M"; months are zero-padded to two digits
				String[] problem = mTextMonth.getText().toString()
						.split("——");
				// Takes the month after the first hyphen of the start part and adds a leading zero
				// below 10, so "2023-3" becomes "2023-03" while "2023-11" stays as it is.
				String startMonth = problem[0].split("-")[1];
				int start = Integer.parseInt(startMonth);
				if (start < 10) {
					startMonth = problem[0].split("-")[0] + "-0" + startMonth;
				} else {
					startMonth = problem[0].split("-")[0] + "-" + startMonth;
				}

				// The end part is padded the same way, so "2024-1" becomes "2024-01".
				String endYear = problem[1].split("-")[0];
				String endMonth = problem[1].split("-")[1];
				int end = Integer.parseInt(endMonth);
				if (end < 10) {
					endMonth = endYear + "-0" + endMonth;
				} else {
					endMonth = endYear + "-" + endMonth;
				}

				System.out.println(srid + "1");
				System.out.println(customerId + "2");

				json = terminalService.GetTerminalCustomer(srid, customerId,
						startMonth, endMonth);

				Message msg = Message.obtain();
				msg.what = MSG_SUBMIT_SUCCESS;
				msg.obj = json;
				// Hands the result to the main-thread handler after a 200 ms delay.
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SUBMIT_SUCCESS) {
				cancelHintDialog();
				String s = (String) msg.obj;
				// When the result is exactly "anyType{}", only a toast is shown and no screen is
				// opened.
				if (s.equals("anyType{}")) {
					Toast.makeText(TerminalSalesActivity.this, "该经理没有重点终端月销量",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(TerminalSalesActivity.this, "查询成功!",
							Toast.LENGTH_LONG).show();
					// Any other result string is passed unparsed to MonthSalesActivity under the
					// "object" key.
					Intent intent = new Intent();
					intent.putExtra("object", s);
					intent.setClass(TerminalSalesActivity.this,
							MonthSalesActivity.class);
					startActivity(intent);
				}
			} else if (msg.what == MSG_SUBMIT_FAIL) {
				cancelHintDialog();
				Toast.makeText(TerminalSalesActivity.this, "查询失败，请检查网络后重试!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}
