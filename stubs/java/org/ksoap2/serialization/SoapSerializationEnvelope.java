/*
 * Stand-in for ksoap2-android (org.ksoap2), which no registry serves here: a small working
 * SOAP 1.1 client written from the app's calls only.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the request (bodyOut) as a SOAP envelope and reads the answer's body back into bodyIn.
 * dotNet writes the parameters in the method's namespace without type attributes, as .NET
 * services expect.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The answer's single value, a list of its values when it has several, null when it has none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject answer = (SoapObject) bodyIn;
		if (answer.getPropertyCount() == 0) {
			return null;
		}
		if (answer.getPropertyCount() == 1) {
			return answer.getProperty(0);
		}
		// Several values come back here as an ArrayList; ksoap2 returns a java.util.Vector
		// instead, so a caller that casts the answer to Vector fails with this stub.
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < answer.getPropertyCount(); i++) {
			values.add(answer.getProperty(i));
		}
		return values;
	}

	/** The request as the text of a SOAP 1.1 envelope. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		xml.append("<v:Header />");
		xml.append("<v:Body>");
		if (bodyOut instanceof SoapObject) {
			writeObject(xml, (SoapObject) bodyOut, dotNet);
		}
		xml.append("</v:Body></v:Envelope>");
		return xml.toString();
	}

	private void writeObject(StringBuilder xml, SoapObject object, boolean net) {
		String tag = net ? object.getName() : "n0:" + object.getName();
		xml.append('<').append(tag);
		if (net) {
			xml.append(" xmlns=\"").append(escape(object.getNamespace())).append('"');
		} else {
			xml.append(" xmlns:n0=\"").append(escape(object.getNamespace())).append('"');
		}
		xml.append(" id=\"o0\" c:root=\"1\">");
		writeProperties(xml, object, net);
		xml.append("</").append(tag).append('>');
	}

	private void writeProperties(StringBuilder xml, SoapObject object, boolean net) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			if (value instanceof SoapObject) {
				xml.append('<').append(name).append('>');
				writeProperties(xml, (SoapObject) value, net);
				xml.append("</").append(name).append('>');
			} else if (value == null) {
				xml.append('<').append(name).append(" i:nil=\"true\" />");
			} else {
				xml.append('<').append(name);
				if (!net) {
					xml.append(" i:type=\"d:").append(xsdType(value)).append('"');
				}
				xml.append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) return "int";
		if (value instanceof Long) return "long";
		if (value instanceof Boolean) return "boolean";
		if (value instanceof Float) return "float";
		if (value instanceof Double) return "double";
		return "string";
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads an answer envelope: the first element of its Body goes to bodyIn (a Fault is thrown). */
	public void parse(Reader reader) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(reader);
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// The SOAP Header and anything else before the Body are skipped unread, whereas ksoap2
			// parses the Header's elements into headerIn.
			if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				break;
			}
			event = parser.next();
		}
		if (event == XmlPullParser.END_DOCUMENT) {
			throw new XmlPullParserException("no SOAP Body in the answer");
		}
		event = parser.nextTag();
		if (event != XmlPullParser.START_TAG) {
			bodyIn = null;
			return;
		}
		Object body = readElement(parser);
		if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).getName())) {
			SoapObject fault = (SoapObject) body;
			SoapFault soapFault = new SoapFault(childText(fault, "faultcode"), childText(fault, "faultstring"));
			bodyIn = soapFault;
			// The Fault is thrown as soon as it is read, so the transport's call fails at once;
			// ksoap2 only stores the fault in bodyIn while parsing and throws it later, from
			// getResponse.
			throw soapFault;
		}
		bodyIn = body;
	}

	private static String childText(SoapObject object, String name) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			if (name.equals(object.getPropertyName(i))) {
				return String.valueOf(object.getProperty(i));
			}
		}
		return "";
	}

	/** An element with child elements becomes a SoapObject, one with text only a SoapPrimitive. */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		SoapObject object = null;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				object.addProperty(childName, readElement(parser));
			} else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
					|| event == XmlPullParser.ENTITY_REF) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of the answer");
			}
		}
		if (object != null) {
			return object;
		}
		if (nil) {
			return null;
		}
		return new SoapPrimitive(namespace, name, text.toString());
	}
}
