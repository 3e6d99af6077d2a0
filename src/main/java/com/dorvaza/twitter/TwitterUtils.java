/*
 * Holds the Twitter setup that TwitterActivity and posting code share. getTwitter makes a fresh
 * client from the ConstantCodes keys and endpoints. The activity stores the access token under
 * PREF_TOKEN and PREF_TOKEN_SECRET, isAuthenticated tests that pair, and sendTweet builds a new
 * client and attaches the stored pair before posting. Nothing is cached, so each call reads the
 * preferences again.
 */
package com.dorvaza.twitter;

import android.content.SharedPreferences;

import com.dorvaza.custome.ConstantCodes;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter client setup, stored sign-in and posting a status.
 */
public class TwitterUtils {

	// Preferences file holding the access token after sign-in
	public static final String PREFERENCE_NAME = "twitter_oauth";
	/**
	 * Keys inside the PREFERENCE_NAME file; in the shown code only TwitterActivity writes them.
	 */
	static final String PREF_TOKEN = "oauth_token";
	static final String PREF_TOKEN_SECRET = "oauth_token_secret";

	/**
	 * A client with the app's keys and the service addresses from ConstantCodes.
	 */
	static Twitter getTwitter() {
		// The four OAuth endpoints are TWITTER_OAUTH_URL with the path appended directly, so that
		// value has to supply any separator before the path.
		ConfigurationBuilder cb = new ConfigurationBuilder()
				.setOAuthConsumerKey(ConstantCodes.TWITTER_CONSUMER_KEY)
				.setOAuthConsumerSecret(ConstantCodes.TWITTER_CONSUMER_SECRET)
				.setRestBaseURL(ConstantCodes.TWITTER_REST_URL)
				.setOAuthRequestTokenURL(ConstantCodes.TWITTER_OAUTH_URL + "request_token")
				.setOAuthAuthorizationURL(ConstantCodes.TWITTER_OAUTH_URL + "authorize")
				.setOAuthAccessTokenURL(ConstantCodes.TWITTER_OAUTH_URL + "access_token")
				.setOAuthAuthenticationURL(ConstantCodes.TWITTER_OAUTH_URL + "authenticate");
		// Every call returns a new client that holds no access token.
		return new TwitterFactory(cb.build()).getInstance();
	}

	public static boolean isAuthenticated(SharedPreferences prefs) {
		// A missing key reads as "", so the check passes only when both the token and the secret
		// are stored and non-empty.
		return !prefs.getString(PREF_TOKEN, "").equals("")
				&& !prefs.getString(PREF_TOKEN_SECRET, "").equals("");
	}

	/**
	 * Posts msg with the stored access token. Blocks on the network. A rejected status (e.g. a
	 * duplicate) throws a TwitterException whose message holds Twitter's error text, such as
	 * "Status is a duplicate.".
	 */
	public static Boolean sendTweet(SharedPreferences prefs, String msg) throws TwitterException {
		Twitter twitter = getTwitter();
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString(PREF_TOKEN, ""),
				prefs.getString(PREF_TOKEN_SECRET, "")));
		// Returns true when a status comes back; a rejection arrives as a TwitterException, not as
		// false.
		return twitter.updateStatus(msg) != null;
	}
}
