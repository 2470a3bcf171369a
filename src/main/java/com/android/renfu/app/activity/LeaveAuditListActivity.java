/*
 * Shows a list of leave requests in one of two modes chosen by the INTENT_PARAM_LEAVE_TYPE extra:
 * requests awaiting audit, loaded with getAuditingLeave, or the user's already audited ones,
 * loaded with getMyLeave. A worker thread fills mData and posts MSG_LOAD_DATA_DONE, and mHandler
 * then binds a LeaveAuditAdapter. Tapping a row opens LeaveDetailActivity or ReportBackActivity
 * for a result, and a RESULT_OK return triggers a reload.
 */
package com.android.renfu.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.LeaveAuditAdapter;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.LeaveVO;

import java.util.List;

public class LeaveAuditListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key read by parseIntent; its values are TYPE_AUDITING or TYPE_AUDITED.
	 */
	public static final String INTENT_PARAM_LEAVE_TYPE = "leave_type";
	public static final int TYPE_AUDITING = 1;
	public static final int TYPE_AUDITED = 2;

	private ListView mListView;
	private ImageView mIvBack;
	private ImageView mLoadingAnim;
	private List<LeaveVO> mData;
	private int mLeaveType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_list);
		// Must run before initData, because loadData's worker branches on mLeaveType.
		parseIntent();
		initViews();
		initListener();
		initData();
	}
	
	private void parseIntent() {
		// Without the extra, the screen defaults to the awaiting-audit mode.
		mLeaveType = getIntent().getIntExtra(INTENT_PARAM_LEAVE_TYPE, TYPE_AUDITING);
	}
	
	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.list);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		((AnimationDrawable) mLoadingAnim.getDrawable()).start();
	}
	
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps before data arrives or at positions beyond the loaded rows.
				if (mData == null || position >= mData.size())
					return;
				
				LeaveVO leaveVO = mData.get(position);
				Intent intent = new Intent();
				intent.putExtra("leave_object", leaveVO);
				intent.putExtra("server_id", leaveVO.getServer_id());
				// The mode decides the destination: pending items open the detail screen, and
				// audited ones open the report-back screen.
				intent.setClass(LeaveAuditListActivity.this, (mLeaveType == TYPE_AUDITING ? 
						LeaveDetailActivity.class : ReportBackActivity.class));
				// Started for a result so that onActivityResult can refresh the list.
				startActivityForResult(intent, 0);
			}
		});
	}

	private void initData() {
		mHandler.sendEmptyMessage(MSG_LOAD_DATA);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
	
	private static final int MSG_LOAD_DATA = 1;
	private static final int MSG_LOAD_DATA_DONE = 2;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_DATA) {
				loadData();
			} else if (msg.what == MSG_LOAD_DATA_DONE) {
				showLoading(false);
				// The adapter is rebuilt even when the result is null or empty, which clears the
				// old rows before the empty-list toast.
				LeaveAuditAdapter adapter = new LeaveAuditAdapter(LeaveAuditListActivity.this, mData);
				mListView.setAdapter(adapter);
				if (mData == null || mData.size() <= 0) {
					Toast.makeText(LeaveAuditListActivity.this, "没有待审的请假.", 0).show();
				}
			}
		};
	};
	
	private void loadData() {
		PlatformService ps = PlatformService.getInstance(this);
		if (!ps.isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				LeaveService mLeaveService = new LeaveService(LeaveAuditListActivity.this);
				// A mode other than these two leaves mData unchanged and still posts the done
				// message.
				if (mLeaveType == TYPE_AUDITED) {
					mData = mLeaveService.getMyLeave(getSellerCode(), "2");
				} else if (mLeaveType == TYPE_AUDITING) {
					mData = mLeaveService.getAuditingLeave(getSellerCode());
				}
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_DONE);
			}
		}).start();
	}
	
	private void showLoading(boolean show) {
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
			ad.start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
			ad.stop();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK triggers a reload, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}
}
