// Stand-in for the station backend and Google's directions and geocode web APIs, which can't be reached here: serves the same replies from the data file stubs/backend-data.json over loopback.
package com.dorvaza.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Backend endpoints live under /backend.php/agws/, Google's under /maps/api/, company logos
 * under /logos/. Every reply is computed from the data file (system property backend.data,
 * default stubs/backend-data.json relative to the working directory).
 */
public class BackendServer {

	static class State {
		String id, name;
	}

	static class City {
		String id, name, state_id;
		double lat, lng;
	}

	static class Company {
		String id, name, logo, color;
	}

	static class Station {
		String station_id, station_name, company_id, type, address, city_id, contact_no,
				latitude, longitude, gas_station_type;
	}

	static class Data {
		List<State> states;
		List<City> cities;
		List<Company> companies;
		List<Station> stations;
	}

	// Stations of the route within this many km of a route point
	static final double ROUTE_KM = 5;
	// Spacing of the route points in km
	static final double STEP_KM = 2;
	// Driving speed for the duration, km/h
	static final double SPEED = 50;

	private final HttpServer server;
	private final ExecutorService executor;
	private final Data data;
	private final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());

	private BackendServer(int port, Data data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on the given port on 127.0.0.1; 0 picks a free port. */
	public static BackendServer start(int port) {
		String path = System.getProperty("backend.data", "stubs/backend-data.json");
		try (Reader r = new FileReader(path, StandardCharsets.UTF_8)) {
			BackendServer s = new BackendServer(port, new Gson().fromJson(r, Data.class));
			TwitterService.register(s.server);
			return s;
		} catch (IOException e) {
			throw new RuntimeException("Cannot start stand-in backend with " + path, e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/backend.php/agws/";
	}

	public String googleUrl() {
		return "http://127.0.0.1:" + getPort() + "/maps/api/";
	}

	/** Device tokens received by registerDevice, oldest first. */
	public List<String> getTokens() {
		synchronized (tokens) {
			return new ArrayList<String>(tokens);
		}
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Backend: " + s.baseUrl());
		System.out.println("Google:  " + s.googleUrl());
	}

	// ---- request handling

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.startsWith("/logos/") && path.endsWith(".png")) {
				byte[] png = logo(path.substring(1));
				if (png == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/png", png);
				return;
			}
			JsonObject reply = null;
			if (path.startsWith("/backend.php/agws/"))
				reply = backend(path.substring("/backend.php/agws/".length()), p, ex);
			else if (path.equals("/maps/api/directions/json"))
				reply = directions(p);
			else if (path.equals("/maps/api/geocode/json"))
				reply = geocode(p.get("address"));
			if (reply == null)
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json; charset=UTF-8",
						reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject backend(String name, Map<String, String> p, HttpExchange ex) {
		String type = p.getOrDefault("station_type", "");
		switch (name) {
		case "registerDevice":
			return registerDevice(p.getOrDefault("device_token", "").trim());
		case "getAgState": {
			JsonArray list = new JsonArray();
			for (State s : data.states)
				list.add(idName(s.id, s.name));
			JsonObject o = flag(list.size() > 0);
			o.add("Statelist", list);
			return o;
		}
		case "getAgCity": {
			JsonArray list = new JsonArray();
			for (City c : data.cities)
				if (c.state_id.equals(p.getOrDefault("state_id", "")))
					list.add(c.name);
			JsonObject o = flag(list.size() > 0);
			o.addProperty("size", String.valueOf(list.size()));
			o.add("newCitylist", list);
			return o;
		}
		case "getAgCompany": {
			JsonArray list = new JsonArray();
			for (Company c : data.companies)
				for (Station s : data.stations)
					if (s.company_id.equals(c.id) && inPlace(s, p.get("state"), p.get("city"))
							&& ofType(s, type)) {
						JsonObject o = new JsonObject();
						o.addProperty("id", c.id);
						o.addProperty("station_name", c.name);
						list.add(o);
						break;
					}
			JsonObject o = flag(list.size() > 0);
			o.add("StationList", list);
			return o;
		}
		case "getAgAllCityState": {
			JsonArray list = new JsonArray();
			for (City c : data.cities)
				list.add(idName(c.id, c.name + ", " + state(c.state_id).name));
			JsonObject o = flag(list.size() > 0);
			o.add("Statelist", list);
			return o;
		}
		case "getAgStation": {
			String company = p.getOrDefault("company", "").trim();
			List<Object[]> found = new ArrayList<Object[]>();
			for (Station s : data.stations) {
				Company c = company(s.company_id);
				boolean companyOk = company.isEmpty() || company.equalsIgnoreCase("all")
						|| company.equals(c.id) || company.equalsIgnoreCase(c.name);
				if (companyOk && ofType(s, type) && inPlace(s, p.get("state"), p.get("city")))
					found.add(new Object[] { s, null });
			}
			return stationList(found, ex);
		}
		case "getAgNearbyStation":
		case "getAgNearbyStationV1": {
			double lat = num(p.get("lat")), lng = num(p.get("long"));
			double radius = name.endsWith("V1") ? 0 : num(p.get("radius"));
			List<Object[]> found = new ArrayList<Object[]>();
			for (Station s : data.stations) {
				double d = km(lat, lng, num(s.latitude), num(s.longitude));
				if (ofType(s, type) && (radius <= 0 || d <= radius))
					found.add(new Object[] { s, d });
			}
			return stationList(found, ex);
		}
		case "getRouteLatLong": {
			List<double[]> route = new ArrayList<double[]>();
			String json = p.get("latlng");
			if (json != null && !json.trim().isEmpty())
				for (JsonElement e : JsonParser.parseString(json).getAsJsonObject()
						.getAsJsonArray("latlng")) {
					JsonObject pt = e.getAsJsonObject();
					route.add(new double[] { num(pt.get("lat").getAsString()),
							num(pt.get("lng").getAsString()) });
				}
			boolean hasSource = !Double.isNaN(num(p.get("source_lat")))
					&& !Double.isNaN(num(p.get("source_lng")));
			List<Object[]> found = new ArrayList<Object[]>();
			for (Station s : data.stations) {
				double sl = num(s.latitude), sg = num(s.longitude);
				if (!ofType(s, type))
					continue;
				for (double[] pt : route)
					if (km(pt[0], pt[1], sl, sg) <= ROUTE_KM) {
						found.add(new Object[] { s, hasSource
								? km(num(p.get("source_lat")), num(p.get("source_lng")), sl, sg)
								: null });
						break;
					}
			}
			return stationList(found, ex);
		}
		default:
			return null;
		}
	}

	private JsonObject registerDevice(String token) {
		JsonObject o = flag(!token.isEmpty());
		String message = token.isEmpty() ? "Device token missing" : "Device registered";
		if (!token.isEmpty())
			tokens.add(token);
		JsonObject field = new JsonObject();
		field.addProperty("name", "registerDevice");
		field.addProperty("message", message);
		o.addProperty("message", message);
		o.add("field", field);
		return o;
	}

	/** found holds {Station, Double distance or null}; sorted nearest first when distances are set. */
	private JsonObject stationList(List<Object[]> found, HttpExchange ex) {
		found.sort((a, b) -> a[1] == null || b[1] == null ? 0
				: Double.compare((Double) a[1], (Double) b[1]));
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty())
			host = "127.0.0.1:" + getPort();
		JsonArray list = new JsonArray();
		for (Object[] f : found) {
			Station s = (Station) f[0];
			Company c = company(s.company_id);
			JsonObject o = new JsonObject();
			o.addProperty("station_id", s.station_id);
			o.addProperty("station_name", s.station_name);
			o.addProperty("company_name", c.name);
			o.addProperty("type", s.type);
			o.addProperty("address", s.address);
			o.addProperty("city", city(s.city_id).name);
			o.addProperty("contact_no", s.contact_no);
			o.addProperty("latitude", s.latitude);
			o.addProperty("longitude", s.longitude);
			o.addProperty("logo", c.logo == null || c.logo.isEmpty() ? "" : "http://" + host + "/" + c.logo);
			o.addProperty("gas_station_type", s.gas_station_type);
			o.addProperty("distance_km", f[1] == null ? "" : String.format(Locale.US, "%.2f", (Double) f[1]));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("StationList", list);
		return o;
	}

	// ---- Google web APIs

	private JsonObject geocode(String address) {
		// Only cities from the data file resolve, and only by exact name. Google geocodes any
		// address, and its results also carry address_components, place_id and types, which these
		// results lack.
		City c = findCity(address);
		JsonObject o = new JsonObject();
		JsonArray results = new JsonArray();
		if (c != null) {
			JsonObject loc = new JsonObject();
			loc.addProperty("lat", c.lat);
			loc.addProperty("lng", c.lng);
			JsonObject geometry = new JsonObject();
			geometry.add("location", loc);
			JsonObject r = new JsonObject();
			r.add("geometry", geometry);
			r.addProperty("formatted_address", c.name + ", " + state(c.state_id).name);
			results.add(r);
		}
		o.addProperty("status", c != null ? "OK" : "ZERO_RESULTS");
		o.add("results", results);
		return o;
	}

	private JsonObject directions(Map<String, String> p) {
		// Only origin and destination are read. Google also honours mode, waypoints, alternatives
		// and avoid, which are ignored here. Google resolves any address, while place accepts only
		// "lat,lng" or a city from the data file.
		double[] from = place(p.get("origin")), to = place(p.get("destination"));
		JsonObject o = new JsonObject();
		JsonArray routes = new JsonArray();
		if (from == null || to == null) {
			o.addProperty("status", "NOT_FOUND");
			o.add("routes", routes);
			return o;
		}
		double d = km(from[0], from[1], to[0], to[1]);
		// The route is one straight great-circle length split into equal lat/lng steps of about
		// STEP_KM, not roads as Google returns. For example, 9 km gives ceil(4.5) = 5 steps and 6
		// points.
		int steps = Math.max(1, (int) Math.ceil(d / STEP_KM));
		List<double[]> points = new ArrayList<double[]>();
		for (int i = 0; i <= steps; i++)
			points.add(new double[] { from[0] + (to[0] - from[0]) * i / steps,
					from[1] + (to[1] - from[1]) * i / steps });
		long meters = Math.round(d * 1000);
		// The duration assumes a constant SPEED, so 25 km gives 1800 s ("30 mins"), rather than
		// road or traffic speeds as Google computes.
		long seconds = Math.round(d / SPEED * 3600);
		JsonObject distance = new JsonObject();
		distance.addProperty("text", d < 100 ? String.format(Locale.US, "%.1f km", d)
				: String.format(Locale.US, "%d km", Math.round(d)));
		distance.addProperty("value", meters);
		JsonObject duration = new JsonObject();
		duration.addProperty("text", durationText(seconds));
		duration.addProperty("value", seconds);
		// The leg has no steps, start_address or end_address, which Google's legs carry.
		JsonObject leg = new JsonObject();
		leg.add("distance", distance);
		leg.add("duration", duration);
		leg.add("start_location", latLng(from));
		leg.add("end_location", latLng(to));
		JsonArray legs = new JsonArray();
		legs.add(leg);
		JsonObject polyline = new JsonObject();
		polyline.addProperty("points", encode(points));
		JsonObject route = new JsonObject();
		route.addProperty("summary", "Straight road");
		route.add("legs", legs);
		route.add("overview_polyline", polyline);
		routes.add(route);
		o.addProperty("status", "OK");
		o.add("routes", routes);
		return o;
	}

	static String durationText(long seconds) {
		long mins = Math.max(1, Math.round(seconds / 60.0));
		long h = mins / 60, m = mins % 60;
		String ms = m + (m == 1 ? " min" : " mins");
		if (h == 0)
			return ms;
		return h + (h == 1 ? " hour" : " hours") + (m == 0 ? "" : " " + ms);
	}

	/** Google's encoded polyline: 1e-5 degree integers, deltas, zig-zag sign, 5-bit chunks. */
	public static String encode(List<double[]> points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] pt : points) {
			long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
			encodeValue(lat - lastLat, sb);
			encodeValue(lng - lastLng, sb);
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void encodeValue(long v, StringBuilder sb) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	/** "lat,lng" or a city name as in geocode; null when neither. */
	private double[] place(String s) {
		if (s == null)
			return null;
		String[] parts = s.split(",");
		if (parts.length == 2) {
			double lat = num(parts[0]), lng = num(parts[1]);
			if (!Double.isNaN(lat) && !Double.isNaN(lng))
				return new double[] { lat, lng };
		}
		City c = findCity(s);
		return c == null ? null : new double[] { c.lat, c.lng };
	}

	/** A city by "City" or "City, State", ignoring case and extra spaces. */
	private City findCity(String address) {
		if (address == null)
			return null;
		String a = address.trim().replaceAll("\\s*,\\s*", ", ").replaceAll("\\s+", " ");
		for (City c : data.cities)
			if (a.equalsIgnoreCase(c.name) || a.equalsIgnoreCase(c.name + ", " + state(c.state_id).name))
				return c;
		return null;
	}

	private static JsonObject latLng(double[] p) {
		JsonObject o = new JsonObject();
		o.addProperty("lat", p[0]);
		o.addProperty("lng", p[1]);
		return o;
	}

	// ---- logos: a solid square PNG in the company's colour

	private byte[] logo(String path) {
		for (Company c : data.companies)
			if (path.equals(c.logo))
				return png(24, Integer.parseInt(c.color, 16));
		return null;
	}

	static byte[] png(int size, int rgb) {
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0;
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished())
			z.write(buf, 0, def.deflate(buf));
		def.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, body.length);
		out.write(t, 0, 4);
		out.write(body, 0, body.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	// ---- helpers

	private State state(String id) {
		for (State s : data.states)
			if (s.id.equals(id))
				return s;
		return new State();
	}

	private City city(String id) {
		for (City c : data.cities)
			if (c.id.equals(id))
				return c;
		return new City();
	}

	private Company company(String id) {
		for (Company c : data.companies)
			if (c.id.equals(id))
				return c;
		return new Company();
	}

	/** Names compared without case and spaces, so "Tamil Nadu" and "TamilNadu" both match. */
	private static boolean same(String a, String b) {
		return a != null && b != null && a.replaceAll("\\s", "").equalsIgnoreCase(b.replaceAll("\\s", ""));
	}

	private boolean inPlace(Station s, String state, String city) {
		City c = city(s.city_id);
		return same(c.name, city) && same(state(c.state_id).name, state);
	}

	private static boolean ofType(Station s, String type) {
		return type == null || type.trim().isEmpty() || s.type.equalsIgnoreCase(type.trim());
	}

	/** The leading number of s ("5", " 12.5", "5 KM"), or NaN. */
	static double num(String s) {
		if (s == null)
			return Double.NaN;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?[0-9]+(\\.[0-9]*)?)").matcher(s);
		return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JsonObject flag(boolean ok) {
		JsonObject o = new JsonObject();
		o.addProperty("resultflag", ok ? "1" : "0");
		return o;
	}

	private static JsonObject idName(String id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}

	/** Query string and, for form posts, the body, both URL-decoded. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct == null || ct.contains("x-www-form-urlencoded"))
			parseForm(body, p);
		return p;
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				p.put(k, v);
			}
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
