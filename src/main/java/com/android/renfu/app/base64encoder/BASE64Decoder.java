/*
 * Decodes Base64 text with Android's DEFAULT flags and turns the IllegalArgumentException thrown
 * for malformed input into an IOException for callers.
 */
package com.android.renfu.app.base64encoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 解码（忽略换行）
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.decode(s, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
