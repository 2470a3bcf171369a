/*
 * Full-screen image viewer that shows either a bitmap passed in the Intent or a picture loaded
 * from a file path. Its back button closes it through a custom animation. parseIntent must run
 * before initViews, which reads both extras, and a passed bitmap wins over the path.
 */
package com.android.renfu.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.renfu.app.R;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.StringUtil;

/**
 * 图片显示Activity
 *
 */
public class DisplayPhotoActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String INTENT_PARAM_PHOTO_PATH = "photo_path";
	public static final String INTENT_PARAM_BITMAP = "bitmap";

	private ImageView mIvBack;
	private ImageView mIvDisplay;

	private String mPhotoPath;
	private Bitmap mBitmap;

	/**
	 * Created on the main thread when the activity is constructed, so messages from the loader
	 * thread are handled there and the ImageView is only touched on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				Bitmap bitmap = (Bitmap) msg.obj;
				mIvDisplay.setImageBitmap(bitmap);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_photo);

		parseIntent();
		initViews();
	}

	private void initViews() {
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mIvDisplay = (ImageView)findViewById(R.id.iv_display);
		mIvBack.setOnClickListener(this);
		// When the bitmap extra is present, the path is ignored.
		if(mBitmap != null){
			System.out.println("走这里啦？"+mBitmap.toString());
			mIvDisplay.setImageBitmap(mBitmap);
			return;
		}
		if(!StringUtil.isBlank(mPhotoPath)){
			// The file is decoded off the main thread. A null result sends no message and leaves
			// the ImageView empty.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = ImageUtil.getLoacalBitmap(mPhotoPath);
					if(bitmap != null){
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = bitmap;
						mHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	private void parseIntent() {
		mPhotoPath = getIntent().getStringExtra(INTENT_PARAM_PHOTO_PATH);
		mBitmap = getIntent().getParcelableExtra(INTENT_PARAM_BITMAP);
	}

	@Override
	public void finish() {
		// Every finish, including the one from the back icon, goes through finishWithAnimation
		// with these two animations.
		super.finishWithAnimation(R.anim.start_activity_out2, R.anim.finish_activity_out2);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
		}
	}

}
