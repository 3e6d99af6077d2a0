// Stand-in for the old Facebook SDK's DialogError: an error from the sign-in dialog.
package com.dorvaza.facebookApi;

public class DialogError extends Exception {
	/**
	 * Takes only a message; the SDK's DialogError also takes an error code and a failing URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
