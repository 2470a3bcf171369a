/*
 * Shows one leave request fetched by its server id and lets the current user approve or reject it,
 * choosing a next reviewer when the server asks for one. onCreate reads the id, binds the views
 * and posts MSG_LOAD_DATA to mHandler, whose handler calls loadData on the main thread. loadData
 * runs the service calls on a worker thread and reports each outcome back as a message that
 * mHandler turns into view updates. The worker fills mLeaveVO, mAuditOrder, mAuditerList and
 * mAuditerNameArray, which the handler, canSubmit and submit read later. Between onResume and
 * onPause a connectivity receiver reloads when the network returns, and a successful submit
 * finishes with RESULT_OK.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class LeaveDetailActivity extends BaseActivity implements
		OnClickListener {
	public final static String INTENT_PARAM_LEAVE_OBJECT = "leave_object";
	private ImageView mIvBack;
	private TextView mTvName, mTvType, mTvReason, mTvStartTime, mTvEndTime,
			mTvLeaveDays;
	private Button mBtnApprove, mBtnNotApprove;
	private LinearLayout mLlAuditer;
	private ImageView mLoadingAnim;
	
	private String mAuditerNameArray[];
	private List<UserVO> mAuditerList;
	private Spinner mSpAuditer;
	/**
	 * Reply from getLeaveAuditOrder: "1" means no further reviewer, "2" means a next reviewer must
	 * be picked, and "3" means a server configuration error. It is null until loading reaches that
	 * call, which canSubmit treats as not ready.
	 */
	private String mAuditOrder;
	private LeaveVO mLeaveVO;
	private OnlineReceive mReceiver;
	private EditText mEtReason;
	private TextView mTvRestWord;
	/**
	 * Limit that the counter subtracts the typed length from; typing 30 characters shows 70.
	 */
	private int m_total_count = 100;
	
	/**
	 * Stops loadData from starting a second worker while one runs; it is set on the main thread
	 * and cleared on the worker.
	 */
	private boolean loadingData = false;
	
	private static final int MSG_LOAD_DATA = 1;
	private static final int MSG_NO_NEXT_AUDITER = 2;
	private static final int MSG_HAVE_NEXT_AUDITER = 3;
	private static final int MSG_SERVER_CONFIG_ERROR = 4;
	private static final int MSG_UPLOAD_SUCCESS = 5;
	private static final int MSG_UPLOAD_FAIL = 6;
	private static final int MSG_SHOW_LEAVE_INFO = 7;
	private static final int MSG_LOAD_FAIL = 8;
	/**
	 * Taken from the "server_id" extra; used to fetch the request.
	 */
	private String mServerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_detail);
		// parseIntent must run before initData, because loadData needs mServerId; initViews must
		// run before initListener, which attaches listeners to the views it found.
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	/**
	 * 解析Intent参数
	 */
	private void parseIntent() {
		mServerId = this.getIntent().getStringExtra("server_id");
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
		// Pairs with the registration in onResume, so the receiver only reacts while the screen is
		// in the foreground.
		unregisterReceiver(mReceiver);
	}
	
	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvType = (TextView) findViewById(R.id.tv_leave_type);
		mTvReason = (TextView) findViewById(R.id.tv_leave_reason);
		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
		mTvLeaveDays = (TextView) findViewById(R.id.tv_leave_days);
		mTvRestWord = (TextView) findViewById(R.id.tv_rest_word);
		mEtReason = (EditText) findViewById(R.id.edit_word);
		mBtnApprove = (Button) findViewById(R.id.btn_approve);
		mBtnNotApprove = (Button) findViewById(R.id.btn_not_approve);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mLlAuditer = (LinearLayout) findViewById(R.id.ll_auditer);
		mSpAuditer = (Spinner) findViewById(R.id.spinner_auditer);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnApprove.setOnClickListener(this);
		mBtnNotApprove.setOnClickListener(this);
		
		mEtReason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many characters are left, as text.
				mTvRestWord.setText((m_total_count-s.toString().length())+"");
			}
		});
	}

	private void initData() {
		// Created in onCreate, so it exists before the first onResume registers it.
		mReceiver = new OnlineReceive();
		// Posted rather than called, so loadData runs from the handler queue on the main thread
		// after onCreate returns.
		mHandler.sendEmptyMessage(MSG_LOAD_DATA);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.onBackPressed();
			break;
		case R.id.btn_approve:
			submit(true);
			break;
		case R.id.btn_not_approve:
			submit(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The anim view's drawable must be an AnimationDrawable, or the cast throws
	 * ClassCastException.
	 */
	private void showLoading(boolean show) {
		if(show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable)mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable)mLoadingAnim.getDrawable()).stop();
		}
	}
	
	/**
	 * Returns null for a null or empty list, which the handler reports as no reviewers found;
	 * otherwise the order matches the list, so a spinner position also indexes mAuditerList.
	 */
	private String[] getAuditerNameArray(List<UserVO> list) {
		if(list == null || list.size() <= 0)
			return null;
		String[] array = new String[list.size()];
		for(int i = 0; i < list.size(); i++) {
			array[i] = list.get(i).getReal_name();
		}
		return array;
	}
	
	/**
	 * Requires a network, a known audit order and, only for order "2", a non-empty reviewer list;
	 * orders "1", "3" or any other value pass without a reviewer.
	 */
	private boolean canSubmit() {
		if(!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(mAuditOrder == null) {
			Toast.makeText(this, "请选择审核人!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!mAuditOrder.equals("2")) {
			return true;
		}
		if(mAuditerList != null && mAuditerList.size() > 0) {
			return true;
		} else {
			Toast.makeText(this, "请选择审核人!", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	private void submit(final boolean approve) {
		if(!canSubmit())
			return;
		// The dialog stays up until the handler gets the upload result and cancels it.
		this.showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {	
				LeaveService service = new LeaveService(LeaveDetailActivity.this);
				boolean flag = false;
				// The third approveLeave argument is the chosen reviewer's seller code, "-1" when
				// approving with no next reviewer, or "-2" for a rejection.
				if(approve) { //同意
					// The reviewer row is hidden for order "1", so approval then sends "-1" even
					// if a list is held.
					if(mLlAuditer.getVisibility() == View.VISIBLE && mAuditerList != null && mAuditerList.size() > 0) {						
						flag = service.approveLeave(mLeaveVO.getServer_id(), getSellerCode(), 
								mAuditerList.get(mSpAuditer.getSelectedItemPosition()).getSeller_code());
					} else { //没有下一步审核人
						flag = service.approveLeave(mLeaveVO.getServer_id(), getSellerCode(), "-1");
					}
				} else { //拒绝
					flag = service.approveLeave(mLeaveVO.getServer_id(), getSellerCode(), "-2");
				}
				// The result arrives after 500 ms, and the handler then shows a toast and closes
				// the dialog.
				mHandler.sendEmptyMessageDelayed(flag?MSG_UPLOAD_SUCCESS:MSG_UPLOAD_FAIL, 500);
			}
		}).start();
	}
	
	private void loadData() {
		if(loadingData)
			return;
		// Returning offline leaves loadingData unset, so a later connectivity broadcast can retry.
		if(!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading(true);
		loadingData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {	
				LeaveService service = new LeaveService(LeaveDetailActivity.this);
				// A failed reload keeps the request loaded before, which approve and reject send.
				LeaveVO leave = service.getMyLeaveById(mServerId);
				if(leave == null) {
					loadingData = false;
					mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
					return;
				}
				mLeaveVO = leave;
				// The request details are shown before the audit-order call returns.
				mHandler.sendEmptyMessage(MSG_SHOW_LEAVE_INFO);
				mAuditOrder = service.getLeaveAuditOrder(mLeaveVO.getServer_id(), getSellerCode());
				Message msg = Message.obtain();
				// A blank or unlisted order is reported as a failed load.
				msg.what = MSG_LOAD_FAIL;
				if(!StringUtil.isBlank(mAuditOrder)) {
					if(mAuditOrder.equals("1")) { //没有下一步审核了
						msg.what = MSG_NO_NEXT_AUDITER;
					} else if(mAuditOrder.equals("2")) { //有下一步审核
						// Reviewers are looked up with the fixed module code "KHGL-QJGL".
						mAuditerList = service.getNextAuditer(getSellerCode(), "KHGL-QJGL");
						mAuditerNameArray = getAuditerNameArray(mAuditerList);
						msg.what = MSG_HAVE_NEXT_AUDITER;
					} else if(mAuditOrder.equals("3")) { //服务器配置出错
						msg.what = MSG_SERVER_CONFIG_ERROR;
					}
				}
				mHandler.sendMessage(msg);
				// Cleared only after the result message is queued.
				loadingData = false;
			}			
		}).start();
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the activity, the
	 * main thread; every view change in this screen happens here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_LOAD_DATA) {
				loadData();
			} else if(msg.what == MSG_NO_NEXT_AUDITER) {
				showLoading(false);
				// With the row hidden, an approval sends "-1" as the next reviewer.
				mLlAuditer.setVisibility(View.GONE);
			} else if(msg.what == MSG_HAVE_NEXT_AUDITER) {
				showLoading(false);
				if(mAuditerNameArray != null && mAuditerNameArray.length > 0) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(LeaveDetailActivity.this, android.R.layout.simple_spinner_dropdown_item, mAuditerNameArray);
					mSpAuditer.setAdapter(adapter);
				} else {
					Toast.makeText(LeaveDetailActivity.this, "没有查询到审核人，请联系管理员!", Toast.LENGTH_SHORT).show();
				}
			} else if(msg.what == MSG_LOAD_FAIL) {
				showLoading(false);
				Toast.makeText(LeaveDetailActivity.this, "获取请假信息失败，请重试!", Toast.LENGTH_SHORT).show();
			} else if(msg.what == MSG_SERVER_CONFIG_ERROR) {
				showLoading(false);
				Toast.makeText(LeaveDetailActivity.this, "后台人员配置出错，请联系管理员", Toast.LENGTH_LONG).show();
			} else if(msg.what == MSG_UPLOAD_SUCCESS) {
				Toast.makeText(LeaveDetailActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
				cancelHintDialog();
				// Returns the request's server id as "tag", so the caller can tell which request
				// was handled.
				LeaveDetailActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("tag", LeaveDetailActivity.this.getIntent().getStringExtra("server_id")));
				LeaveDetailActivity.this.finish();
			} else if(msg.what == MSG_UPLOAD_FAIL) {
				Toast.makeText(LeaveDetailActivity.this, "提交失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
				cancelHintDialog();
			} else if(msg.what == MSG_SHOW_LEAVE_INFO) {
				if(mLeaveVO != null) {
					mTvName.setText(mLeaveVO.getSeller_name());
					mTvType.setText(mLeaveVO.getLeave_type());
					mTvReason.setText(mLeaveVO.getReason());
					mTvStartTime.setText(mLeaveVO.getStart_time());
					mTvEndTime.setText(mLeaveVO.getEnd_time());
					mTvLeaveDays.setText(String.valueOf(mLeaveVO.getDay_count()));
				}
			}
		}
	};
	
	/**
	 * Reloads when connectivity returns and no reviewer list is held, which includes orders "1"
	 * and "3", since they never fill the list.
	 */
	private class OnlineReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 网络状态已经改变
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (PlatformService.getInstance(context).isConnected()) {
					if(mAuditerList == null || mAuditerList.size() <= 0) {
						loadData();
					}								
				}
			}
		}
	}
}
