/*
 * Shows a list screen with a back button and a frame-animated loading indicator. showLoading(true)
 * shows the indicator and starts its AnimationDrawable; showLoading(false) hides it and stops the
 * animation. initData() does nothing, so the ListView gets no adapter.
 */
package com.android.renfu.app.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.renfu.app.R;

public class MyNewsActivity extends BaseActivity implements View.OnClickListener{

	private ListView mListView;

	private ImageView mIvBack;
	private ImageView mLoadingAnim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);

		initViews();
		initListeners();
		initData();
	}

	private void initViews(){
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.list);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initListeners(){
		mIvBack.setOnClickListener(this);
	}

	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The cast needs the anim view's drawable to be an AnimationDrawable, or either branch throws.
	 */
	private void showLoading(boolean show){
		if(show){
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable)mLoadingAnim.getDrawable()).start();
		}else{
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable)mLoadingAnim.getDrawable()).stop();
		}
		
	}

}
