/*
 * Shows the log menu with four entries, each opening its own screen: log report, log query,
 * terminal sales query and customer visit query. On creation it fetches the current seller's
 * terminal list on a worker thread. A message to mHandler then either saves that list in the
 * "TerminalShare" preferences under "MyTerminalList" or shows an error, and the loading animation
 * is hidden in every case.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.util.SharedPreferencesUtils;

import java.util.List;

public class LogManageActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIvBack, anim;
	private RelativeLayout mRlLogApply;
	private RelativeLayout mRlLogSearch;
	private RelativeLayout mRlLogTerminal;
	private RelativeLayout mRlLogCustom;
	private TerminalCustomerService Tservice;
	private List<MyTerminalVO> ls_terminal;
	// 网络请求
	private final int GET_TERMINAL_SUCCESS = 1;// 获取自营终端信息 成功
	private final int GET_TERMINAL_FAIL = 2;// 获取自营终端信息 失败
	private final int NO_NETWORK = 3;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	Handler mHandler = new Handler(new Handler.Callback() {

		
		// Runs on the main thread and hides the loading animation after any message; returning
		// false lets the Handler's default processing run as well.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_TERMINAL_SUCCESS:
				// The list is saved only when the service returned a non-null result; on failure
				// or no network the stored value is left as it was.
				new SharedPreferencesUtils(LogManageActivity.this, "TerminalShare").setObject("MyTerminalList", ls_terminal);
				break;
			case GET_TERMINAL_FAIL:
				showMessage("自营终端获取失败");
				break;
			case NO_NETWORK:
				showMessage("暂无网络");
				break;
			default:
				break;
			}
			showLoading(anim, false);
			
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_manage);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlLogApply = (RelativeLayout) findViewById(R.id.rl_log_apply);
		mRlLogSearch = (RelativeLayout) findViewById(R.id.rl_log_search);
		mRlLogTerminal = (RelativeLayout) findViewById(R.id.rl_log_terminal);
		mRlLogCustom = (RelativeLayout) findViewById(R.id.rl_log_custom);
		anim=(ImageView) findViewById(R.id.anim);
		
		mIvBack.setOnClickListener(this);
		mRlLogApply.setOnClickListener(this);
		mRlLogSearch.setOnClickListener(this);
		mRlLogTerminal.setOnClickListener(this);
		mRlLogCustom.setOnClickListener(this);
				
		// The fetch starts on every creation, so the saved terminal list is refreshed each time
		// this screen opens.
		getMyterminals();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			onBackPressed();
			break;
		case R.id.rl_log_apply:// 日志上报
			Intent intent = new Intent();
			intent.setClass(LogManageActivity.this, LogReportActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_log_search:// 日志查询
			Intent intent2 = new Intent();
			intent2.setClass(LogManageActivity.this, MyLogReportQueryActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_log_terminal:// 终端销售查询
			Intent intent3 = new Intent();
			intent3.setClass(LogManageActivity.this, LogTerminalSalesQueryActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_log_custom:// 客户拜访查询
			Intent intent4 = new Intent();
			intent4.setClass(LogManageActivity.this, LogCustomVisitQueryActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
	
	private void getMyterminals() {
		showLoading(anim, true);
			new Thread(new Runnable() {
				public void run() {
					if (PlatformService
							.getInstance(getApplicationContext()).isConnected()) {
						// The service is created inside the connected branch, so Tservice stays
						// null when there is no network.
						Tservice=new TerminalCustomerService(getApplicationContext());
						ls_terminal = Tservice
								.getTerminalBySellerCode(getSellerCode());
						if (ls_terminal != null) {
							mHandler.sendEmptyMessage(GET_TERMINAL_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(GET_TERMINAL_FAIL);
						}
					} else {
						mHandler.sendEmptyMessage(NO_NETWORK);
					}
				}
			}).start();
	}
}
