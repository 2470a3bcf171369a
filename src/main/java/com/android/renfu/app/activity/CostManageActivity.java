/*
 * Menu screen for cost management. The back icon returns to the previous screen, one row opens
 * CostApplyActivity to start a cost application, and another opens ProgressQueryActivity to query
 * progress.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renfu.app.R;

public class CostManageActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mRlCostApply;
	private RelativeLayout mRlProgressQuery;
	private ImageView mIvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_manage);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlCostApply = (RelativeLayout) findViewById(R.id.rl_cost_apply);
		mRlProgressQuery = (RelativeLayout) findViewById(R.id.rl_progress_query);
		mIvBack.setOnClickListener(this);
		mRlCostApply.setOnClickListener(this);
		mRlProgressQuery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row starts a new activity on top of this one without asking for a result, so
		// pressing back there leads back to this menu.
		switch (v.getId()) {
		case R.id.iv_back: {
			onBackPressed();
			break;
		}
		case R.id.rl_cost_apply: {
			Intent intent = new Intent();
			intent.setClass(this, CostApplyActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_progress_query: {
			Intent intent = new Intent();
			intent.setClass(this, ProgressQueryActivity.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}
}
