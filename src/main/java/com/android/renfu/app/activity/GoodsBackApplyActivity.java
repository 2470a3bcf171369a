/*
 * Return-request screen that only shows its layout and closes when the back icon is tapped.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.renfu.app.R;

/**
 * 货物--->退货申请
 *
 */
public class GoodsBackApplyActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mIvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_back_apply);
		initViews();
		initListener();
	}
	
	private void initViews(){
		mIvBack = (ImageView)findViewById(R.id.iv_back);
	}
	
	private void initListener(){
		mIvBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// iv_back is the only view registered in initListener, so it is the one case handled.
		switch(v.getId()){
			case R.id.iv_back:
				onBackPressed();
				break;
		}
	}

}
