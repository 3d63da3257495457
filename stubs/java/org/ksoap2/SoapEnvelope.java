/*
 * Stand-in for ksoap2-android (org.ksoap2), which no registry serves here: a small working
 * SOAP 1.1 client written from the app's calls only.
 */
package org.ksoap2;

/** The SOAP version numbers the envelopes are built with. */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
