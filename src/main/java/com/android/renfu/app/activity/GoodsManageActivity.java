/*
 * A menu screen with a back button and two rows: one opens GoodsApplyActivity to apply for goods,
 * the other opens GoodsHistoryActivity to search past deliveries.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renfu.app.R;

public class GoodsManageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private RelativeLayout mRlGoodsApply;
	private RelativeLayout mRlGoodsHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_manage);
		initViews();
		initListener();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlGoodsApply = (RelativeLayout) findViewById(R.id.rl_goods_apply);
		mRlGoodsHistory = (RelativeLayout) findViewById(R.id.rl_goods_history);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mRlGoodsApply.setOnClickListener(this);
		mRlGoodsHistory.setOnClickListener(this);
	}

	/**
	 * Each row starts its activity on top of this one, so going back from either returns here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.rl_goods_apply:
			Intent intent1 = new Intent();
			intent1.setClass(this, GoodsApplyActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_goods_history:
			Intent intent2 = new Intent();
			intent2.setClass(this, GoodsHistoryActivity.class);
			startActivity(intent2);
			break;
		}
	}
}
