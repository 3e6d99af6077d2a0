/*
 * Runs the OAuth sign-in in two background steps. RequestTokenTask fetches a request token and
 * loads its authorization page in the WebView. When the page redirects to TWITTER_CALLBACK_URL,
 * the WebViewClient stops that load and hands the verifier to AccessTokenTask, which exchanges it
 * and the shared requestToken for an access token and saves the pair. Every path ends in done,
 * which reports to the static listener and finishes. The listener has to be set through
 * setTweetListner before the system creates this activity.
 */
package com.dorvaza.twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.pelmeno.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in in a WebView. Stores the access token in TwitterUtils.PREFERENCE_NAME, tells
 * the listener and finishes.
 */
public class TwitterActivity extends Activity {

	// Static: the caller sets it on an instance it makes with new, then starts this activity
	private static TweetListner listner;

	/**
	 * Built in onCreate with the app's keys; the same client makes the request-token, access-token
	 * and verifyCredentials calls.
	 */
	private Twitter twitter;
	/**
	 * Written by RequestTokenTask and read by AccessTokenTask. The callback only arrives from the
	 * authorization page that this token produced, so the field is set by then.
	 */
	private RequestToken requestToken;
	private WebView webView;

	public void setTweetListner(TweetListner tweetListner, boolean isTweet) {
		listner = tweetListner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Twitter sends the browser to the callback address once the user has answered
				if (url.startsWith(ConstantCodes.TWITTER_CALLBACK_URL)) {
					// getQueryParameter gives null when the callback has no oauth_verifier, which
					// AccessTokenTask treats as a refused sign-in.
					new AccessTokenTask().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
					// Returning true stops the WebView from loading the callback address itself.
					return true;
				}
				// Every other page, including the authorization page, loads in the WebView as
				// usual.
				return false;
			}
		});
		twitter = TwitterUtils.getTwitter();
		new RequestTokenTask().execute();
	}

	// Tells the listener and closes the screen
	private void done(User user) {
		// A null user means refusal or failure, so only isLoginSuccussfull(false) is sent.
		if (user != null) {
			listner.onTwitterLogin(user);
		}
		listner.isLoginSuccussfull(user != null);
		finish();
	}

	/**
	 * Gets a request token and loads its authorization page.
	 */
	private class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				requestToken = twitter.getOAuthRequestToken(ConstantCodes.TWITTER_CALLBACK_URL);
				// RequestToken.getAuthorizationURL reads twitter4j's default configuration, not this client's
				return twitter.getConfiguration().getOAuthAuthorizationURL() + "?oauth_token="
						+ requestToken.getToken();
			} catch (TwitterException e) {
				e.printStackTrace();
				// The null reaches onPostExecute, which ends the sign-in as failed instead of
				// loading a page.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			if (url == null) {
				done(null);
			} else {
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * Trades the verifier for an access token, reads the signed-in user and stores the token.
	 */
	private class AccessTokenTask extends AsyncTask<String, Void, User> {
		@Override
		protected User doInBackground(String... params) {
			try {
				// a refused sign-in comes back without a verifier
				if (params[0] == null) {
					return null;
				}
				AccessToken token = twitter.getOAuthAccessToken(requestToken, params[0]);
				User user = twitter.verifyCredentials();
				// commit writes synchronously on this background thread, so the token is stored
				// before done tells the listener, and TwitterUtils.isAuthenticated already sees
				// it.
				getSharedPreferences(TwitterUtils.PREFERENCE_NAME, MODE_PRIVATE).edit()
						.putString(TwitterUtils.PREF_TOKEN, token.getToken())
						.putString(TwitterUtils.PREF_TOKEN_SECRET, token.getTokenSecret()).commit();
				return user;
			} catch (TwitterException e) {
				e.printStackTrace();
				// A failed exchange or user lookup stores nothing and ends as a failed sign-in.
				return null;
			}
		}

		@Override
		protected void onPostExecute(User user) {
			done(user);
		}
	}
}
