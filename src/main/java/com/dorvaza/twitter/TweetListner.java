/*
 * On success onTwitterLogin comes first; isLoginSuccussfull is always called, just before the
 * screen closes.
 */
package com.dorvaza.twitter;

import twitter4j.User;

/**
 * Told by TwitterActivity how the Twitter sign-in ended.
 */
public interface TweetListner {

	void onTwitterLogin(User user);

	void isLoginSuccussfull(boolean isLoginSuccussfull);
}
