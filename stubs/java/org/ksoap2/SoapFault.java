/*
 * Stand-in for ksoap2-android (org.ksoap2), which no registry serves here: a small working
 * SOAP 1.1 client written from the app's calls only.
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault the server answered with. */
public class SoapFault extends IOException {

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
