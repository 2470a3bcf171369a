/*
 * Records microphone audio to a file and reports loudness as a scaled value plus an exponentially
 * smoothed one. start(name) creates and starts a recorder only if none exists. pause() and start()
 * then suspend and resume it, and stop() ends and releases it. A failure during setup also
 * releases it. With no recorder, getAmplitude returns 0 and the smoothed value decays toward 0.
 */
package com.android.renfu.app.widgets;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class SoundMeter {
	private Context context;
	private static final double EMA_FILTER = 0.6;
	private MediaRecorder mRecorder = null;
	private double mEMA = 0.0;

	public SoundMeter(Context context) {
		this.context = context;
	}

	public void start(String name) {
		// Without mounted external storage, nothing is recorded and the call returns silently.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		if (mRecorder == null) {
			try {
				mRecorder = new MediaRecorder();
				// MediaRecorder needs this order: source, output format, encoder, output file,
				// then prepare and start.
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mRecorder.setOutputFile(name);
				mRecorder.prepare();
				mRecorder.start();
				// Smoothing restarts from zero for each new recording.
				mEMA = 0.0;
			} catch (IllegalStateException e) {
				Log.e("exception", "IllegalStateException", e);
				releaseRecorder();
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				releaseRecorder();
			} catch (Exception e) {
				Log.e("zx-error", "", e);
				releaseRecorder();
			}
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public boolean stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
				// The finally block still runs after this return, so the recorder is released
				// whether or not stop succeeds.
				return false;
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
			return true;
		} else {
			return true;
		}
	}

	public void pause() {
		if (mRecorder != null) {
			// On Android N and later the recorder is paused in place; on older versions stop() is
			// called instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.pause();
			} else {
				mRecorder.stop();
			}
		}
	}

	public void start() {
		if (mRecorder != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.resume();
			} else {
				mRecorder.start();
			}
		}
	}

	public double getAmplitude() {
		if (mRecorder != null) {
			// getMaxAmplitude gives the peak since its previous call, so each reading covers the
			// interval since the last one.
			return (mRecorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}
	}

	public double getAmplitudeEMA() {
		double amp = getAmplitude();
		// Each call weights the newest reading 0.6 and the previous average 0.4. With a steady
		// amplitude of 1.0 starting from zero, successive calls give 0.6, 0.84 and 0.936.
		mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}
}
