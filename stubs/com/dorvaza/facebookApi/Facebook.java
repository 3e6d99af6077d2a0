// Stand-in for the app's copy of the old Facebook SDK: no sign-in service here, so sign-in succeeds at once with a local token and posts are kept in memory.
package com.dorvaza.facebookApi;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {
	private static final List<Bundle> posts = new ArrayList<Bundle>();
	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * The permissions and activity code are ignored.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = "local-" + appId + "-" + UUID.randomUUID();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * There is no expiry check, unlike the SDK's.
	 */
	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	// Keeps the request's parameters and answers with the id of the stored post.
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		// graphPath and httpMethod are ignored; the SDK sends a real Graph request.
		synchronized (posts) {
			posts.add(new Bundle(parameters));
			return "{\"id\":\"" + posts.size() + "\"}";
		}
	}

	public static List<Bundle> getPosts() {
		synchronized (posts) {
			return new ArrayList<Bundle>(posts);
		}
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
