/*
 * Stand-in for the billing helper's result of one store call (a billing service is not rebuilt
 * here). 0 is success, anything else a failure.
 */
package com.google.billing.util;

public class IabResult {
	public static final int OK = 0;
	public static final int ERROR = 6;

	private final int _response;

	/**
	 * Keeps no message, unlike the real result.
	 */
	public IabResult(int response) {
		_response = response;
	}

	public boolean isSuccess() {
		return _response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
