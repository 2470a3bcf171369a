/*
 * Shows a remark text, a photo and an audio clip passed in as intent extras, any of which may be
 * blank. onCreate resolves the photo and the audio through toFile, and hides the image view or the
 * play button when nothing usable comes back. The play button switches between playAudio and
 * stopAudio by asking the one lazily created MediaPlayer whether it is playing. onDestroy releases
 * that player.
 */
package com.android.renfu.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 异常定位说明（查看）：显示考勤记录保存的说明文字、照片，并可播放录音。
 * 照片和录音保存的是本地文件路径；不是已有文件时按Base64内容解码。
 */
public class AbnormalRemarkActivity extends BaseActivity {
	/**
	 * When there is no audio the button is set to GONE, so the user cannot tap it even though its
	 * listener is still attached.
	 */
	private Button mBtnPlay;
	/**
	 * Null until the first play, then reused for every later play, and set back to null in
	 * onDestroy.
	 */
	private MediaPlayer mMediaPlayer;
	private File mAudioFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abnormal_remark);
		TextView tvRemark = (TextView) findViewById(R.id.tv_abnormal_text);
		ImageView ivPhoto = (ImageView) findViewById(R.id.iv_abnormal_photo);
		mBtnPlay = (Button) findViewById(R.id.btn_play_audio);

		String text = getIntent().getStringExtra("abnormal_text");
		// A blank or missing remark shows "无" (none) instead of an empty line.
		tvRemark.setText(StringUtil.isBlank(text) ? "无" : text);

		File photo = toFile(getIntent().getStringExtra("abnormal_photo"), "abnormal_photo.jpg");
		// decodeFile returns null for a file that is not a decodable image, for example a cache
		// file written from text that happened to pass Base64 decoding. That also hides the view.
		Bitmap bitmap = photo == null ? null : BitmapFactory.decodeFile(photo.getPath());
		if (bitmap != null) {
			ivPhoto.setImageBitmap(bitmap);
		} else {
			ivPhoto.setVisibility(View.GONE);
		}

		mAudioFile = toFile(getIntent().getStringExtra("abnormal_audio"), "abnormal_audio.3gp");
		if (mAudioFile == null) {
			mBtnPlay.setVisibility(View.GONE);
		}
		mBtnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					stopAudio();
				} else {
					playAudio();
				}
			}
		});
	}

	/**
	 * 已有文件直接返回，否则把Base64内容写入缓存文件；都不成则返回null
	 */
	private File toFile(String data, String name) {
		if (StringUtil.isBlank(data)) {
			return null;
		}
		// A string that names an existing regular file is used as the path directly. Anything else
		// falls through and is treated as Base64 content.
		File file = new File(data);
		if (file.isFile()) {
			return file;
		}
		// The cache name is fixed per kind, so each viewing overwrites the copy left by the
		// previous one.
		file = new File(getCacheDir(), name);
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				// The stream is closed in finally, so it is released even when write throws. The
				// exception then reaches the catch below, which returns null.
				out.close();
			}
			return file;
		} catch (Exception e) {
			Log.e("exception", "Exception", e);
			return null;
		}
	}

	private void playAudio() {
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Restores the label when playback ends on its own, matching the label
						// that stopAudio sets.
						mBtnPlay.setText("播放录音");
					}
				});
			}
			// reset puts a reused player back into the idle state, so setDataSource is allowed
			// again after an earlier play or stop.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mAudioFile.getPath());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mBtnPlay.setText("停止播放");
		} catch (Exception e) {
			Log.e("exception", "Exception", e);
			Toast.makeText(this, "录音无法播放!", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopAudio() {
		mMediaPlayer.stop();
		mBtnPlay.setText("播放录音");
	}

	@Override
	protected void onDestroy() {
		if (mMediaPlayer != null) {
			// The player is released before the activity goes away, and the field is nulled so no
			// later call reaches a released instance.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
}
