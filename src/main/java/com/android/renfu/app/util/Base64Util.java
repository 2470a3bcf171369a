/*
 * Converts strings to and from Base64 text using the BASE64Encoder and BASE64Decoder classes from
 * the app's base64encoder package.
 */
package com.android.renfu.app.util;

import com.android.renfu.app.base64encoder.BASE64Decoder;
import com.android.renfu.app.base64encoder.BASE64Encoder;

public class Base64Util {
	
	public static String getBase64(String s) {
		// Uses the platform default charset, while getFromBase64 decodes as UTF-8; the two
		// round-trip where the default is UTF-8.
		byte[] b = s.getBytes();
		if (b != null) {
			return new BASE64Encoder().encode(b);
		}
		return null;
	}
	
	/** 对base64加密的字符串解码
	 * @param base64Str
	 * @return
	 */
	public static String getFromBase64(String base64Str) {
		if (base64Str != null) {
			BASE64Decoder decoder = new BASE64Decoder();
			// Any decoding failure is printed and the method returns null, as it does for null
			// input.
			try {
				byte[] b = decoder.decodeBuffer(base64Str);
				return new String(b,"UTF8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
