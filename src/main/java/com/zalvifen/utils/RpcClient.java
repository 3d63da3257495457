/*
 * Runs SOAP 1.1 calls through ksoap2 on background threads and hands replies to an Android
 * Handler. Each public method starts a new thread, builds a request named by the instance's
 * namespace and methodName, adds its own properties and calls callSoap. A non-null result is
 * posted to the handler as a Message whose what, and sometimes arg1, come from the caller. The
 * operation called is fixed per instance by methodName, so the property names a method adds must
 * match the operation that instance was built for.
 */
package com.zalvifen.utils;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class RpcClient {
	private String namespace;
	private String url;
	private String methodName;
	private String soapActionPrefix;
	private Handler handler;
	private Object extra;

	/**
	 * Sends the request and returns the response body, or null when an IOException or
	 * XmlPullParserException occurs; the SOAPAction is soapActionPrefix followed by methodName,
	 * e.g. "ns/" and "Login" give "ns/Login".
	 */
	private SoapObject callSoap(SoapObject request) {
		SoapSerializationEnvelope soapEnvelope = null;
		try {
			soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.bodyOut = request;
			// dotNet makes ksoap2 encode the request in the style .NET services expect.
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject((Object) request);

			HttpTransportSE httpTransport = new HttpTransportSE(url);

			httpTransport.debug = true;
			httpTransport.call(soapActionPrefix + methodName, soapEnvelope);

			// Any other runtime exception here, such as a failed cast, is not caught and
			// propagates out of callSoap into the calling thread.
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The no-arg constructor leaves every field null, and nothing in this class sets them later,
	 * so calls need the five-argument constructor.
	 */
	public RpcClient() {
		super();
	}

	public RpcClient(String namespace, String url, String methodName,
			String soapActionPrefix, Handler handler) {
		super();
		this.namespace = namespace;
		this.url = url;
		this.methodName = methodName;
		this.soapActionPrefix = soapActionPrefix;
		this.handler = handler;
	}

	/**
	 * Sends CustID, KeyName, Keytype, KeyValue, ErrCode and ErrMsg; arg1 is always set on the
	 * reply message.
	 */
	public void reportKeyStatus(final int custId, final String keyName,
			final int keyType, final int keyValue, final int errCode,
			final String errMsg, final int what, final int arg1) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SoapObject request = new SoapObject(
						namespace, methodName);
				System.out.println("rpc--->" + request);
				request.addProperty("CustID", custId);
				request.addProperty("KeyName", keyName);
				request.addProperty("Keytype", keyType);
				request.addProperty("KeyValue", keyValue);
				request.addProperty("ErrCode", errCode);
				request.addProperty("ErrMsg", errMsg);

				SoapObject result = callSoap(request);
				// When callSoap returns null no message is sent, so the handler gets no signal
				// that the call failed.
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = result;
					msg.arg1 = arg1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Builds the same five properties as syncDeviceInfo; which server operation runs depends only
	 * on methodName.
	 */
	public void reportDeviceInfo(final int custId, final String columns,
			final String devInfos, final int errCode, final String errMsg,
			final int what) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SoapObject request = new SoapObject(
						namespace, methodName);
				System.out.println("rpc--->" + request);
				request.addProperty("CustID", custId);
				request.addProperty("Columns", columns);
				request.addProperty("DevInfos", devInfos);
				request.addProperty("ErrCode", errCode);
				request.addProperty("ErrMsg", errMsg);

				SoapObject result = callSoap(request);
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	public void reportKeyInfo(final int custId, final String columns,
			final String keyInfos, final int errCode, final String errMsg,
			final int what, final int arg) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SoapObject request = new SoapObject(
						namespace, methodName);
				System.out.println("rpc--->" + request);
				request.addProperty("CustID", custId);
				request.addProperty("Columns", columns);
				request.addProperty("KeyInfos", keyInfos);
				request.addProperty("ErrCode", errCode);
				request.addProperty("ErrMsg", errMsg);

				SoapObject result = callSoap(request);
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = result;
					// A caller passes -1 to leave arg1 at the value obtainMessage gives, which is
					// 0 for a fresh message.
					if (arg != -1) {
						msg.arg1 = arg;
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * The device number, user code and password go as string properties alongside the error code
	 * and message.
	 */
	public void login(final String devNum, final String userCode,
			final String userPass, final int errCode, final String errMsg,
			final int what) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SoapObject request = new SoapObject(
						namespace, methodName);
				System.out.println("rpc--->" + request);
				request.addProperty("DevNum", devNum);
				request.addProperty("UserCode", userCode);
				request.addProperty("UserPass", userPass);
				request.addProperty("ErrCode", errCode);
				request.addProperty("ErrMsg", errMsg);
				SoapObject result = callSoap(request);
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Sends exactly the request reportDeviceInfo sends; only the instance's methodName decides the
	 * operation.
	 */
	public void syncDeviceInfo(final int custId, final String columns,
			final String devInfos, final int errCode, final String errMsg,
			final int what) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SoapObject request = new SoapObject(
						namespace, methodName);
				System.out.println("rpc--->" + request);
				request.addProperty("CustID", custId);
				request.addProperty("Columns", columns);
				request.addProperty("DevInfos", devInfos);
				request.addProperty("ErrCode", errCode);
				request.addProperty("ErrMsg", errMsg);

				SoapObject result = callSoap(request);
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

}
