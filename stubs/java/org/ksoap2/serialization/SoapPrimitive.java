/*
 * Stand-in for ksoap2-android (org.ksoap2), which no registry serves here: a small working
 * SOAP 1.1 client written from the app's calls only.
 */
package org.ksoap2.serialization;

/** A leaf value of an answer: an element holding text only. */
public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
