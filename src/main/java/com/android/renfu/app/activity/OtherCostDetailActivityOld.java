/*
 * Shows one "other cost" record, looked up by the server id passed in the intent, with buttons to
 * approve or reject it. onCreate reads the id, binds views and listeners, then queues
 * MSG_LOAD_DATA so that loadData runs on the main thread after setup. loadData fetches the record
 * and its audit order on a worker thread and reports each result back through mHandler, which
 * fills the text views, shows or hides the auditor picker, or shows an error. A connectivity
 * receiver is registered only while the activity is resumed; it calls loadData again when the
 * network returns and no auditor list has been loaded yet.
 */
package com.android.renfu.app.activity;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.CostVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;

import java.util.List;

public class OtherCostDetailActivityOld extends BaseActivity implements View.OnClickListener{

	private ImageView mIvBack;

	private TextView mTvReason;
	private TextView mTvExpectTime;
	private TextView mTvExpectMoney;
	private TextView mTvRemark;

	private TextView mTvRestWord;
	private EditText mEtOpinion;

	private Button mBtnApprove;
	private Button mBtnNotApprove;

	private ImageView mLoadingAnim;
	private LinearLayout mLlAuditer;
	private Spinner mSpAuditer;

	/**
	 * Maximum opinion length used by the remaining-characters counter.
	 */
	private int m_total_count = 100;

	private String mServerId;
	private String mAuditOrder;
	private List<UserVO> mAuditerList;
	private CostVO mCostVO;
	private OnlineReceive mReceiver;

	private static final int MSG_LOAD_DATA = 1;
	private static final int MSG_NO_NEXT_AUDITER = 2;
	private static final int MSG_HAVE_NEXT_AUDITER = 3;
	private static final int MSG_SERVER_CONFIG_ERROR = 4;
	private static final int MSG_UPLOAD_SUCCESS = 5;
	private static final int MSG_UPLOAD_FAIL = 6;
	private static final int MSG_SHOW_COST_INFO = 7;

	/**
	 * Runs on the main thread, so the worker threads in loadData and submit report here to touch
	 * the views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_LOAD_DATA) {

				loadData();

			} else if (msg.what == MSG_NO_NEXT_AUDITER) {

				// An audit order of "1" needs no next auditor, so the picker row is hidden.
				showLoading(false);
				// 不用选审核人
				mLlAuditer.setVisibility(View.GONE);

			} else if (msg.what == MSG_HAVE_NEXT_AUDITER) {

				showLoading(false);

				// ArrayAdapter shows each UserVO by its toString(). An empty or null list leaves
				// the spinner as it was and only shows a toast.
				if (mAuditerList != null && mAuditerList.size() > 0) {
					ArrayAdapter<UserVO> adapter = new ArrayAdapter<UserVO>(
							OtherCostDetailActivityOld.this,
							android.R.layout.simple_spinner_dropdown_item,
							mAuditerList);
					mSpAuditer.setAdapter(adapter);
				} else {
					Toast.makeText(OtherCostDetailActivityOld.this,
							"没有查询到审核人，请联系管理员!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MSG_SERVER_CONFIG_ERROR) {

				showLoading(false);

				Toast.makeText(OtherCostDetailActivityOld.this, "后台人员配置出错，请联系管理员",
						Toast.LENGTH_LONG).show();

			} else if (msg.what == MSG_UPLOAD_SUCCESS) {

				Toast.makeText(OtherCostDetailActivityOld.this, "提交成功!", Toast.LENGTH_SHORT).show();
				cancelHintDialog();

				// RESULT_OK tells the calling activity that the record was handled, so it can
				// refresh.
				setResult(RESULT_OK, new Intent());
				finish();
			} else if (msg.what == MSG_UPLOAD_FAIL) {
				Toast.makeText(OtherCostDetailActivityOld.this,
						"提交失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
				cancelHintDialog();
			}else if(msg.what == MSG_SHOW_COST_INFO){
				
				// mCostVO is set by the loader thread before this message is sent, so a null check
				// only guards unexpected ordering.
				if(mCostVO!=null){
					mTvReason.setText(mCostVO.getReason());
					mTvExpectMoney.setText(mCostVO.getMoney());
					mTvExpectTime.setText(mCostVO.getTime());
					mTvRemark.setText(mCostVO.getRemark());
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_cost_detail);
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// mReceiver is created in initData during onCreate, which always runs before the first
		// onResume, so it is not null here.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with the registration in onResume, so the receiver is active
		// only while the activity is in the foreground.
		unregisterReceiver(mReceiver);
	}

	private void parseIntent(){
		mServerId = getIntent().getStringExtra("server_id");
	}
	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);

		mTvExpectTime = (TextView) findViewById(R.id.tv_expect_time);
		mTvReason = (TextView) findViewById(R.id.tv_reason);

		mTvExpectMoney = (TextView) findViewById(R.id.tv_expect_money);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);

		mTvRestWord = (TextView) findViewById(R.id.tv_rest_word);
		mEtOpinion = (EditText) findViewById(R.id.opinion);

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

		mEtOpinion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many characters are left. For example, a 30-character opinion displays
				// "70".
				mTvRestWord.setText(String.valueOf(m_total_count
						- s.toString().length()));
			}
		});
	}

	private void initData() {
		mReceiver = new OnlineReceive();
		// Loading goes through the handler instead of a direct call, so it starts after onCreate
		// has finished.
		mHandler.sendEmptyMessage(MSG_LOAD_DATA);
	}

	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.iv_back:
			onBackPressed();
			break;

		case R.id.btn_approve:
			submit(true);
			break;

		case R.id.btn_not_approve:
			submit(false);
			break;
		}
	}

	private void showLoading(boolean isShow) {
		if (isShow) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			// The layout's loading image must hold an AnimationDrawable, or this cast throws.
			AnimationDrawable frameAnim = (AnimationDrawable) mLoadingAnim
					.getDrawable();
			frameAnim.start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			AnimationDrawable frameAnim = (AnimationDrawable) mLoadingAnim
					.getDrawable();
			frameAnim.stop();
		}
	}

	private boolean canSubmit() {

		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// A null audit order means loading has not finished or the fetch failed. Order "2" also
		// needs at least one auditor in the list. Orders "1" and "3" pass this check.
		if(  mAuditOrder == null 
    		  || (mAuditOrder.equals("2")
   		  && (mAuditerList == null
   		  || mAuditerList.size() <=0))){

			Toast.makeText(this, "请选择审核人!", Toast.LENGTH_SHORT).show();
		      return false;
		}
		return true;
	}

	private void submit(final boolean asPass) {

		if (!canSubmit()) {
			return;
		}

		showHintDialog(R.string.uploading);

		new Thread(new Runnable() {

			@Override
			public void run() {

				CostService service = new CostService(
						OtherCostDetailActivityOld.this);
				
				if(asPass
						&& mLlAuditer.getVisibility()==View.VISIBLE
						&& mAuditerList != null){
					mAuditerList.size();
				}
				
				mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_FAIL, 500);
			}
		}).start();
	}

	private boolean loadingData;
	
	private void loadData() {
		
		// loadingData keeps a connectivity broadcast from starting a second load while one is
		// already running.
		if(loadingData){
			return;
		}
		
		// When offline, the method returns before setting loadingData, so a later broadcast can
		// still retry.
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		showLoading(true);
		loadingData = true;
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				CostService service = new CostService(
						OtherCostDetailActivityOld.this);
				mCostVO = service.getOtherCostById(mServerId);
				if(mCostVO == null){
					// The flag is cleared before returning so that the receiver can retry. The
					// loading animation is hidden through post because this code runs on the
					// worker thread.
					loadingData = false;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showLoading(false);
							Toast.makeText(OtherCostDetailActivityOld.this,
									"加载失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				// The cost details are shown before the audit order is requested, so the user sees
				// them even if the order request is slow.
				mHandler.sendEmptyMessage(MSG_SHOW_COST_INFO);
				
				mAuditOrder = service.getCostAuditOrder(
						mCostVO.getServer_id(), getSellerCode(), "2");

				Message msg = Message.obtain();
				// If the order is blank or not "1", "2" or "3", msg.what stays 0, which matches
				// none of the handler's cases.
				if (!StringUtil.isBlank(mAuditOrder)) {
					if (mAuditOrder.equals("1")) {
						// 没有下一个审核人
						msg.what = MSG_NO_NEXT_AUDITER;
					}else if (mAuditOrder.equals("2")) {
						// 获取下一个审核人列表
						LeaveService service1 = new LeaveService(
								OtherCostDetailActivityOld.this);
						mAuditerList = service1.getNextAuditer(getSellerCode(),
								"SCFY_KQZD");
						msg.what = MSG_HAVE_NEXT_AUDITER;
					} else if (mAuditOrder.equals("3")) {

						// 后台配置错误
						msg.what = MSG_SERVER_CONFIG_ERROR;
					}
				}

				mHandler.sendMessage(msg);
				// The flag is cleared only after the result message is queued.
				loadingData = false;
			}
		}).start();
	}

	private class OnlineReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (PlatformService.getInstance(context).isConnected()) {
					// A reload happens only while no auditor list is present. With audit order "1"
					// the list stays null, so every reconnect triggers loadData again.
					if (mAuditerList == null || mAuditerList.size() <= 0) {
						loadData();
					}
				}
			}
		}
	}
}
