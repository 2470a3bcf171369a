/*
 * Loads, shrinks, watermarks and encodes images. getLocalBitmap samples in powers of two so large
 * photos decode small. watermarkBitmap draws onto a fresh copy. imageToBase64 reads any file fully
 * into memory and encodes it as one unbroken Base64 line.
 */
package com.android.renfu.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片工具：读取本地图片、缩略图、加水印、转 Base64
 */
public class ImageUtil {

	/** 读取本地图片，失败返回 null */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 按目标尺寸采样读取本地图片；thumbnail 为 true 时再裁剪成正好 width x height 的缩略图
	 */
	public static Bitmap getLocalBitmap(String path, boolean thumbnail, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Expects positive width and height. Doubles while the next step still covers the target:
		// 4000x3000 to 400x300 tries 2000x1500, 1000x750 and 500x375, then stops since 250 < 400,
		// so sample is 8.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null || !thumbnail) {
			return bitmap;
		}
		// Scales and centre-crops the sampled 500x375 bitmap to exactly 400x300 and recycles the
		// sampled one.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 返回加了水印的新图片（原图不变）：watermark 图画在右下角，title 文字画在左下角
	 */
	public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark, String title) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		if (watermark != null) {
			canvas.drawBitmap(watermark, w - watermark.getWidth() - 5, h - watermark.getHeight() - 5, null);
		}
		if (title != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			// Text grows with width but not below 10; a 1000 px wide image gives 50, and a 150 px
			// one gives 10 instead of 7.5.
			paint.setTextSize(Math.max(10, w / 20f));
			paint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
			canvas.drawText(title, 5, h - 5, paint);
		}
		return result;
	}

	/** 把文件（照片、录音、日志）读成 Base64 文本；路径为空或文件不存在时返回空串 */
	public static String imageToBase64(String path) {
		if (StringUtil.isBlank(path) || !new File(path).isFile()) {
			return "";
		}
		FileInputStream in = null;
		try {
			File file = new File(path);
			byte[] data = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int off = 0;
			int n;
			// Loops because read can return fewer bytes than asked; encoding uses off, so only
			// bytes actually read are encoded.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
		} catch (IOException e) {
			Log.e("ImageUtil", "read " + path, e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
