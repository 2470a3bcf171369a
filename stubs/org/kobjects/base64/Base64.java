// A small replacement for the kobjects Base64 class shipped with ksoap2-android (not served by
// any registry): encode bytes to Base64 text and decode it back (line breaks and spaces ignored).
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
