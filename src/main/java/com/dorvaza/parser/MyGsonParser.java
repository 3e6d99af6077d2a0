/*
 * Fetches a URL with optional query pairs and turns a 200 JSON reply into an object of the same
 * class as the one passed in. That passed object doubles as the fallback result. Errors are logged
 * and swallowed, so callers detect failure by getting their own object back.
 */
package com.dorvaza.parser;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends GET requests with Apache HttpClient and maps the JSON reply onto the runtime class of an
 * object supplied by the caller.
 */
public class MyGsonParser {

	/**
	 * Returns mObject unchanged when the status is not 200 or anything fails. The pairs, if any,
	 * are appended to the url as a query string. timeout is the connection timeout in ms.
	 */
	public Object getData(String URL, List<NameValuePair> mNameValuePairs,
			Object mObject, String mjsonWrapper, int timeout) {
		System.out.println("URL " + URL);
		try {
			if (mNameValuePairs != null && mNameValuePairs.size() > 0) {
				// Joins with & when the url already has a query, e.g. "a?x=1" plus y=2 gives
				// "a?x=1&y=2".
				URL += (URL.contains("?") ? "&" : "?")
						+ URLEncodedUtils.format(mNameValuePairs, "UTF-8");
			}
			HttpClient httpclient = new DefaultHttpClient();
			// Only connecting is limited here; reading the reply keeps the client's default socket
			// timeout.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					timeout);
			HttpResponse httpResponse = httpclient.execute(new HttpGet(URL));

			Log.v("Status Code", ""
					+ httpResponse.getStatusLine().getStatusCode());

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String myString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
				// Wrap a bare JSON array in an object under the given name
				if (myString.startsWith("[")) {
					// For example, wrapper "StationList" turns "[...]" into {"StationList":[...]},
					// which matches a reply class with that field.
					myString = "{\"" + mjsonWrapper + "\":" + myString + "}";
				}
				// A blank body parses to null, so keep the target in that case
				Object parsed = new Gson().fromJson(myString, mObject.getClass());
				if (parsed != null) {
					mObject = parsed;
				}
			}
		} catch (Exception e) {
			Log.e("MyGsonParser", "" + e.getMessage());
		}
		return mObject;
	}
}
