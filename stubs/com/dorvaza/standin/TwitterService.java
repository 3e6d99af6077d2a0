// Stand-in for Twitter's sign-in (OAuth 1.0a) and status service, which can't be reached here: served by the BackendServer over loopback.
package com.dorvaza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers what twitter4j asks under /oauth/ (request_token, authorize, access_token) and /1.1/
 * (statuses/update.json, account/verify_credentials.json). Sign-in is granted at once: the
 * authorize page sends the browser straight back to the callback with a verifier. Signatures are
 * not checked; tokens are. A status already posted is refused as Twitter does (403, code 187).
 */
public class TwitterService {

	static final long USER_ID = 1001;
	static final String SCREEN_NAME = "pelmeno_tester";

	private static final Map<Integer, TwitterService> byPort = new ConcurrentHashMap<Integer, TwitterService>();

	// request token -> its secret, callback, verifier
	private final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
	// access token -> its secret
	private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
	private final List<String> statuses = new ArrayList<String>();

	/** Adds the /oauth/ and /1.1/ handlers to the server. */
	public static TwitterService register(HttpServer server) {
		TwitterService t = new TwitterService();
		server.createContext("/oauth/", t::handle);
		server.createContext("/1.1/", t::handle);
		byPort.put(server.getAddress().getPort(), t);
		return t;
	}

	/** The service on the stand-in server at this port. */
	public static TwitterService on(int port) {
		return byPort.get(port);
	}

	/** Statuses posted, oldest first. */
	public List<String> getStatuses() {
		synchronized (statuses) {
			return new ArrayList<String>(statuses);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = BackendServer.params(ex);
			Map<String, String> oauth = oauthHeader(ex.getRequestHeaders().getFirst("Authorization"));
			switch (path) {
			case "/oauth/request_token":
				requestToken(ex, p, oauth);
				break;
			case "/oauth/authorize":
			case "/oauth/authenticate":
				authorize(ex, p.get("oauth_token"));
				break;
			case "/oauth/access_token":
				accessToken(ex, p, oauth);
				break;
			case "/1.1/statuses/update.json":
				update(ex, p.get("status"), oauth);
				break;
			case "/1.1/account/verify_credentials.json":
				if (signedIn(ex, oauth))
					json(ex, 200, user());
				break;
			default:
				error(ex, 404, 34, "Sorry, that page does not exist.");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			error(ex, 500, 131, "Internal error.");
		}
	}

	private void requestToken(HttpExchange ex, Map<String, String> p, Map<String, String> oauth)
			throws IOException {
		String callback = p.containsKey("oauth_callback") ? p.get("oauth_callback") : oauth.get("oauth_callback");
		// Any consumer key is accepted, unlike Twitter, which requires a registered app's key.
		if (oauth.get("oauth_consumer_key") == null || callback == null) {
			error(ex, 401, 32, "Could not authenticate you.");
			return;
		}
		String token = token(), secret = token();
		requestTokens.put(token, new String[] { secret, callback, token() });
		text(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret
				+ "&oauth_callback_confirmed=true");
	}

	// The user allows the app at once: back to the callback with the verifier
	private void authorize(HttpExchange ex, String token) throws IOException {
		String[] t = token == null ? null : requestTokens.get(token);
		if (t == null) {
			text(ex, 401, "Invalid request token.");
			return;
		}
		String sep = t[1].contains("?") ? "&" : "?";
		ex.getResponseHeaders().set("Location", t[1] + sep + "oauth_token=" + enc(token)
				+ "&oauth_verifier=" + enc(t[2]));
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private void accessToken(HttpExchange ex, Map<String, String> p, Map<String, String> oauth)
			throws IOException {
		String token = oauth.get("oauth_token");
		String verifier = p.containsKey("oauth_verifier") ? p.get("oauth_verifier") : oauth.get("oauth_verifier");
		String[] t = token == null ? null : requestTokens.get(token);
		if (t == null || !t[2].equals(verifier)) {
			error(ex, 401, 32, "Could not authenticate you.");
			return;
		}
		requestTokens.remove(token);
		// Every sign-in gets the same fixed user id, unlike Twitter, where the token belongs to
		// whoever signed in.
		String access = USER_ID + "-" + token(), secret = token();
		accessTokens.put(access, secret);
		text(ex, 200, "oauth_token=" + access + "&oauth_token_secret=" + secret + "&user_id="
				+ USER_ID + "&screen_name=" + SCREEN_NAME);
	}

	private void update(HttpExchange ex, String status, Map<String, String> oauth) throws IOException {
		if (!signedIn(ex, oauth))
			return;
		// No length limit is checked, unlike Twitter, which refuses statuses over its character
		// limit.
		if (status == null || status.trim().isEmpty()) {
			error(ex, 403, 170, "Missing required parameter: status.");
			return;
		}
		long id;
		synchronized (statuses) {
			if (statuses.contains(status)) {
				error(ex, 403, 187, "Status is a duplicate.");
				return;
			}
			statuses.add(status);
			// The id is the post count (1, 2, ...), not a large snowflake id as Twitter gives.
			id = statuses.size();
		}
		JsonObject o = new JsonObject();
		o.addProperty("created_at", date());
		o.addProperty("id", id);
		o.addProperty("id_str", String.valueOf(id));
		o.addProperty("text", status);
		o.add("user", user());
		json(ex, 200, o);
	}

	private boolean signedIn(HttpExchange ex, Map<String, String> oauth) throws IOException {
		String token = oauth.get("oauth_token");
		if (token == null || !accessTokens.containsKey(token)) {
			error(ex, 401, 89, "Invalid or expired token.");
			return false;
		}
		return true;
	}

	private static JsonObject user() {
		// Only a few user fields are returned; Twitter's user objects carry many more, such as
		// follower counts.
		JsonObject u = new JsonObject();
		u.addProperty("id", USER_ID);
		u.addProperty("id_str", String.valueOf(USER_ID));
		u.addProperty("name", "PelmeNo Tester");
		u.addProperty("screen_name", SCREEN_NAME);
		// The account date is the current time on every call, unlike Twitter, which gives the
		// account's fixed creation date.
		u.addProperty("created_at", date());
		return u;
	}

	private static String date() {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The parameters of an "OAuth k="v", ..." Authorization header, decoded. */
	private static Map<String, String> oauthHeader(String header) {
		Map<String, String> p = new HashMap<String, String>();
		if (header == null || !header.startsWith("OAuth "))
			return p;
		for (String part : header.substring(6).split(",")) {
			int eq = part.indexOf('=');
			if (eq < 0)
				continue;
			String v = part.substring(eq + 1).trim();
			if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2)
				v = v.substring(1, v.length() - 1);
			p.put(part.substring(0, eq).trim(), dec(v));
		}
		return p;
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
		JsonObject e = new JsonObject();
		e.addProperty("code", code);
		e.addProperty("message", message);
		JsonArray errors = new JsonArray();
		errors.add(e);
		JsonObject o = new JsonObject();
		o.add("errors", errors);
		json(ex, status, o);
	}

	private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
		BackendServer.send(ex, status, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange ex, int status, String body) throws IOException {
		BackendServer.send(ex, status, "text/html;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
