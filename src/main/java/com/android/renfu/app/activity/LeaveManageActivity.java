/*
 * Menu screen whose three rows open the leave application, the leave history, and
 * LeaveAuditListActivity with leave_type 2. Each click starts a new activity without finishing
 * this one, so pressing back returns here.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renfu.app.R;

public class LeaveManageActivity extends BaseActivity implements OnClickListener{
	private ImageView mIvBack;
	private RelativeLayout mRlLeaveApply, mRlLeaveHistory, mRlReportBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_manage);
		initViews();
		initListener();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlLeaveApply = (RelativeLayout) findViewById(R.id.rl_leave_apply);
		mRlLeaveHistory = (RelativeLayout) findViewById(R.id.rl_leave_history);
		mRlReportBack = (RelativeLayout) findViewById(R.id.rl_leave_back);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mRlLeaveApply.setOnClickListener(this);
		mRlLeaveHistory.setOnClickListener(this);
		mRlReportBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.onBackPressed();
			break;
		case R.id.rl_leave_apply:
			Intent intent = new Intent();
			intent.setClass(LeaveManageActivity.this, LeaveApplyActivity.class);
			LeaveManageActivity.this.startActivity(intent);
			break;
		case R.id.rl_leave_history:
			Intent intent1 = new Intent();
			intent1.setClass(LeaveManageActivity.this, LeaveHistoryActivity.class);
			LeaveManageActivity.this.startActivity(intent1);
			break;
		case R.id.rl_leave_back:
			Intent intent2 = new Intent();
			// Passed as an int extra with the value 2.
			intent2.putExtra("leave_type", 2);
			intent2.setClass(LeaveManageActivity.this, LeaveAuditListActivity.class);
			LeaveManageActivity.this.startActivity(intent2);
			break;

		default:
			break;
		}
	}
}
