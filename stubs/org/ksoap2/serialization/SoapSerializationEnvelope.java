// A small replacement for the ksoap2-android library (not served by any registry): the envelope
// the services fill (bodyOut / setOutputSoapObject) and HttpTransportSE writes and reads.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the parameters are written in the operation's namespace, without type attributes. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
