/*
 * Holds mutable public statics that any screen may read or overwrite at run time. A value set on
 * one screen is what every later reader sees until it is changed again.
 */
package com.dorvaza.custome;

/**
 * App-wide settings and state shared between screens.
 */
public class ConstantCodes {

	// Simple name of the screen in front, used by the tab bar to skip reopening it
	public static String current_class = "";

	// Display width bucket set by the splash screen: 0 (narrow) to 4 (1080 px and up)
	public static int DeviceVersion;

	// Base address of the station web service
	public static String BACKEND_URL = "http://apps.pelmeno.example/backend.php/agws/";

	// Base address of the Google Maps web APIs
	public static String GOOGLE_API_URL = "https://maps.googleapis.com/maps/api/";

	// Twitter app keys and service addresses used by com.dorvaza.twitter
	public static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	/**
	 * The consumer key and secret together identify the app to Twitter when requests are signed.
	 */
	public static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * Request paths are appended after the trailing slash of this base.
	 */
	public static String TWITTER_REST_URL = "https://api.twitter.com/1.1/";
	public static String TWITTER_OAUTH_URL = "https://api.twitter.com/oauth/";
	// Address Twitter sends the browser back to after sign-in; the login screen catches it
	public static String TWITTER_CALLBACK_URL = "oauth://pelmeno";
}
