// A small replacement for the ksoap2-android library (not served by any registry): the SOAP
// envelope, holding the request body (bodyOut) and the parsed reply body (bodyIn).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The parsed reply: a SoapObject, or a SoapFault when the server answered with a fault. */
	public Object bodyIn;
	/** The request: a SoapObject. */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
