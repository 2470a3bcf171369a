/*
 * Lets the user pick a year and a month from two spinners and fetch that month's wage details for
 * the current seller code. canSubmit requires a connection and real selections. submit runs the
 * service call on a worker thread and posts the result to mHandler. On a non-empty reply, the
 * handler opens MyWageActivity with the raw reply as its "object" extra.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;

public class WageQueryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private LinearLayout mMonth;
	private Spinner spinner;
	private Spinner mTextMonth;
	private Button mBtnSubmit;

	/**
	 * These two codes tell mHandler whether the reply was usable; only the fact that they differ
	 * matters.
	 */
	private final int MSG_SUBMIT_SUCCESS = 5;
	private final int MSG_SUBMIT_FAIL = 6;

	/**
	 * Written by the worker thread and also sent along in msg.obj, which is what the handler
	 * actually reads.
	 */
	private String json;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wage_query);
		initViews();
		initListener();
	}

	private ImageView mLoadingAnim;

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mMonth = (LinearLayout) findViewById(R.id.btn_month);
		mTextMonth = (Spinner) findViewById(R.id.text_month);
		spinner = (Spinner) findViewById(R.id.spinner_year);
		// Both spinners are filled from string arrays whose placeholder entries canSubmit rejects.
		String[] spinnername = getResources().getStringArray(R.array.spinnername);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spinnername);
		spinner.setAdapter(adapter);
		
		
		String[] spinnerMount = getResources().getStringArray(R.array.spinnermonth);

		ArrayAdapter<String> adaptermonth = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spinnerMount);
		mTextMonth.setAdapter(adaptermonth);

	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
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
		default:
			break;
		}
	}

	private void submit() {
		if (canSubmit()) {
			// The hint dialog is closed by whichever message the handler gets, and each submit
			// sends exactly one.
			showHintDialog(R.string.query);
			new Thread(new Runnable() {
				private TerminalCustomerService trs;

				@Override
				public void run() {
					trs = new TerminalCustomerService(WageQueryActivity.this);
					// Joins the two selected labels with a hyphen, so year item Y and month item M
					// give "Y-M"; the service receives the labels exactly as they appear in the
					// arrays.
					String date =spinner.getSelectedItem().toString()+"-"+
					mTextMonth.getSelectedItem().toString();//年-月

					String code = getSellerCode();
					json = trs.GetWageDatail(code, date);
					Message msg = Message.obtain();
					// A null or empty reply counts as failure and any other string counts as
					// success; the message is posted 200 ms late.
					msg.what = (json == null || json.length() == 0) ? MSG_SUBMIT_FAIL : MSG_SUBMIT_SUCCESS;
					msg.obj = json;
					mHandler.sendMessageDelayed(msg, 200);
				}

			}).start();

		}
	}

	/**
	 * 处理返回数据
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so it can dismiss the dialog, show the toast and start
			// MyWageActivity, passing the reply on unparsed.
			if (msg.what == MSG_SUBMIT_SUCCESS) {
				cancelHintDialog();
				Toast.makeText(WageQueryActivity.this, "查询成功!", Toast.LENGTH_LONG).show();// 返回数据成功
				String result=(String)msg.obj;//接收对象String
				Intent intent = new Intent();
				intent.putExtra("object",result);
				intent.setClass(WageQueryActivity.this, MyWageActivity.class);
				startActivity(intent);
			} else if (msg.what == MSG_SUBMIT_FAIL) {
				cancelHintDialog();
				Toast.makeText(WageQueryActivity.this, "查询失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
			}
		}

	};

	private boolean canSubmit() {

		// The checks stop at the first failure: connectivity first, then the year placeholder,
		// then the month placeholder, each with its own toast.
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (spinner.getSelectedItem().toString().equals("请选择年份")) {
			Toast.makeText(this, "请选择查询年份!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (mTextMonth.getSelectedItem().toString().equals("请选择月份")) {
			Toast.makeText(this, "请选择查询月份!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
