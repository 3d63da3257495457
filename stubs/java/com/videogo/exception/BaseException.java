/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.exception;

/** A failed Ezviz call, with its error code. */
public class BaseException extends Exception {

	private final int errorCode;

	public BaseException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
