/*
 * Splash screen that opens LoginActivity and finishes itself 1.5 seconds after creation, unless
 * the user backs out first.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.renfu.app.R;

/**
 * 启动页面
 *
 */
public class FirstScreenActivity extends BaseActivity {
	private final int    MSG_FINISH  	        = 1;

	/**
	 * 显示启动页，1.5秒后跳转到登录页
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen_layout);
		// The Handler is a field set at construction, so it already exists here even though it is
		// declared below.
		mHander.sendEmptyMessageDelayed(MSG_FINISH, 1500);
	}

	private Handler mHander = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == MSG_FINISH){
				Intent intent = new Intent();
				intent.setClass(FirstScreenActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
	};
	
	@Override
	public void onBackPressed() {
		// Removing the pending message stops the login screen from opening after the user has left
		// the splash.
		if(mHander.hasMessages(MSG_FINISH)){
			mHander.removeMessages(MSG_FINISH);
		}
		super.onBackPressed();
	}
}
