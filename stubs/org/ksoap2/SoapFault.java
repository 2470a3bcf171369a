// A small replacement for the ksoap2-android library (not served by any registry): a SOAP fault
// read from the reply; like ksoap2's it is an IOException and lands in envelope.bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault(String faultcode, String faultstring, String faultactor) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
		this.faultactor = faultactor;
	}
}
