// Stand-in for the old Facebook SDK's AsyncFacebookRunner: the app only creates one, so it just holds the Facebook object.
package com.dorvaza.facebookApi;

/**
 * Has no request methods, unlike the SDK's runner.
 */
public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
