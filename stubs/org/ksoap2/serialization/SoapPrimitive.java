// A small replacement for the ksoap2-android library (not served by any registry): a text value
// of the reply; toString() gives the text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
