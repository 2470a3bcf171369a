/*
 * Encodes bytes as Base64 text with Android's DEFAULT flags, which add line breaks and padding.
 */
package com.android.renfu.app.base64encoder;

import android.util.Base64;

/**
 * Base64 编码（标准字母表，每 76 个字符换行）
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
