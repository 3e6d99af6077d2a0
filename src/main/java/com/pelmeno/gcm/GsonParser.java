package com.pelmeno.gcm;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dorvaza.application.MyApplication;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Sends POST requests with Apache HttpClient and maps a JSON reply onto the runtime class of an
 * object supplied by the caller.
 */
public class GsonParser {

	/**
	 * Returns mObject unchanged when the status is not 200 or any exception is thrown. On a 200
	 * reply mObject must be non-null, because its class drives parsing.
	 */
	public Object postData(String URL, List<NameValuePair> mNameValuePairs,
			Object mObject, String mjsonWrapper, int timeout) {
		// Create a new HttpClient and Post Header

		System.out.println("URL " + URL);

		HttpPost mHttpPost = new HttpPost(URL);
		Gson myGson = new Gson();
		try {

			HttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParameters = httpclient.getParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			// The default value is zero, that means the timeout is not used.
			// timeout is the connection timeout in milliseconds, and 0 disables it. This bounds
			// only connection setup. No read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeout);

			mHttpPost.setHeader("CoProductDetailntent-Type", "application/json");
			// The name/value pairs are sent URL-encoded as the request body.
			mHttpPost.setEntity(new UrlEncodedFormEntity(mNameValuePairs));
			HttpResponse httpResponse = (BasicHttpResponse) httpclient
					.execute(mHttpPost);

			Log.v("Status Code", ""
					+ httpResponse.getStatusLine().getStatusCode());

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String myString = EntityUtils.toString(httpResponse.getEntity());
				// Wrap a bare JSON array in an object under the given name
				if (myString.startsWith("[")) {
					// Example: with wrapper "items", the body [1,2] becomes {"items":[1,2]}, so
					// Gson can fill a field named items on mObject's class.
					myString = "{\"" + mjsonWrapper + "\":" + myString + "}";
				}
				// Gson returns a new instance. The passed object only supplies the target class.
				mObject = myGson.fromJson(myString, mObject.getClass());

			} else {
				Message msg = new Message();
				msg.arg1 = 1;

			}
		} catch (ConnectTimeoutException e) {
			Message msg = new Message();
			msg.arg1 = 1;

		} catch (SocketTimeoutException e) {

			Message msg = new Message();
			msg.arg1 = 1;

		} catch (Exception e) {

		}

		return mObject;
	}

	/**
	 * Sends Request as a raw form-encoded UTF-8 body. Returns mObject unchanged on a non-200
	 * status or any exception.
	 */
	public Object PostRequest(String URL, String Request, Object mObject,
			int timeout) {
		String ResponseBody = "";
		HttpPost httppost = new HttpPost(URL);

		try {
			System.out.println("URL: " + URL);
			System.out.println("Paramter: " + Request);
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			// The default value is zero, that means the timeout is not used.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeout);
			StringEntity se = new StringEntity(Request, HTTP.UTF_8);
			se.setContentType("application/x-www-form-urlencoded");
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			httppost.setEntity(se);

			HttpResponse httpResponse = (BasicHttpResponse) httpclient
					.execute(httppost);

			Log.v("Status Code", ""
					+ httpResponse.getStatusLine().getStatusCode());

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// Only a 200 reply clears the shared GCM_Exception flag. This class never sets it
				// back to true.
				MyApplication.GCM_Exception = false;
				Log.e("sucess", "true");

				// ResponseBody stays "" on non-200 replies, so the log line below prints an empty
				// body for them.
				ResponseBody = EntityUtils.toString(httpResponse.getEntity());
				Gson myGson = new Gson();
				mObject = myGson.fromJson(ResponseBody,
						mObject.getClass());

			} else {
				Message msg = new Message();
				msg.arg1 = 1;
			}
			System.out.println("Response Body HTTPOST - " + ResponseBody);
		} catch (ConnectTimeoutException e) {

			Message msg = new Message();
			msg.arg1 = 1;
		} catch (SocketTimeoutException e) {
			Message msg = new Message();
			msg.arg1 = 1;

		} catch (Exception e) {

			System.out.println(e.getMessage());
			Message msg = new Message();
			msg.arg1 = 1;

		}
		return mObject;
	}

	/**
	 * Same request as PostRequest, but it leaves GCM_Exception untouched and ignores every
	 * failure, returning mObject as passed.
	 */
	public Object PostPushRequest(String URL, String Request, Object mObject,
			int timeout) {
		String ResponseBody = "";
		HttpPost httppost = new HttpPost(URL);

		try {
			System.out.println("URL: " + URL);
			System.out.println("Paramter: " + Request);
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			// The default value is zero, that means the timeout is not used.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeout);
			StringEntity se = new StringEntity(Request, HTTP.UTF_8);
			se.setContentType("application/x-www-form-urlencoded");
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			httppost.setEntity(se);

			HttpResponse httpResponse = (BasicHttpResponse) httpclient
					.execute(httppost);

			Log.v("Status Code", ""
					+ httpResponse.getStatusLine().getStatusCode());

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				ResponseBody = EntityUtils.toString(httpResponse.getEntity());
				Gson myGson = new Gson();
				mObject = myGson.fromJson(ResponseBody,
						mObject.getClass());

			}
			System.out.println("Response Body HTTPOST - " + ResponseBody);
		} catch (ConnectTimeoutException e) {

			e.getMessage();

		} catch (SocketTimeoutException e) {

			e.getMessage();
		} catch (Exception e) {

			e.getMessage();
		}
		return mObject;
	}
}
