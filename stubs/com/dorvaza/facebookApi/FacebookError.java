// Stand-in for the old Facebook SDK's FacebookError: an error reported by the Facebook service.
package com.dorvaza.facebookApi;

public class FacebookError extends RuntimeException {
	/**
	 * Takes only a message; the SDK's FacebookError also carries an error type and code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
