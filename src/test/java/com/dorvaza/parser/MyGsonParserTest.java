/*
 * Serves three replies from an in-process HTTP server on a free loopback port and parses each one
 * with MyGsonParser.getData, which returns an object of the target's class. The end of the path
 * decides the reply: "array" gives a bare JSON array, "missing" gives status 404, and any other
 * path gives a JSON object.
 */
package com.dorvaza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reply parsed onto the target's class, a bare array wrapped, and the target kept on failure. */
@RunWith(RobolectricTestRunner.class)
public class MyGsonParserTest {

	/** A reply shape with a list under the wrapper name the caller gives. */
	public static class Wrapped {
		/**
		 * The field name matches the wrapper name passed to getData, and a bare array's items are
		 * placed under it.
		 */
		public ArrayList<GetList> Pelmeno;
	}

	@Test
	public void parsesObjectsAndBareArraysAndKeepsTargetOnFailure() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = exchange.getRequestURI().getPath().endsWith("array")
					? "[{\"id\":\"7\",\"name\":\"Pune\"}]"
					: "{\"resultflag\":\"1\",\"Statelist\":[{\"id\":\"1\",\"name\":\"Gujarat\"}]}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The 404 carries the same object body, so only the status makes that call fail.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		List<NameValuePair> none = new ArrayList<NameValuePair>();
		MyGsonParser parser = new MyGsonParser();
		try {
			StateList states = (StateList) parser.getData(base + "object", none, new StateList(), "Pelmeno", 5000);
			assertEquals("1", states.resultflag);
			assertEquals("Gujarat", states.Statelist.get(0).getName());

			Wrapped wrapped = (Wrapped) parser.getData(base + "array", none, new Wrapped(), "Pelmeno", 5000);
			// The array reply ends up as a list under Pelmeno.
			assertEquals("Pune", wrapped.Pelmeno.get(0).getName());

			StateList target = new StateList();
			// On a 404 the very same target instance comes back.
			assertSame(target, parser.getData(base + "missing", none, target, "Pelmeno", 5000));
			// Once the server is stopped, the failed connection also returns the target itself.
			server.stop(0);
			assertSame(target, parser.getData(base + "object", none, target, "Pelmeno", 2000));
		} finally {
			server.stop(0);
		}
	}
}
