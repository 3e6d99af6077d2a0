// Stand-in for Google Play Services' analytics Tracker: sent hits are kept in an in-memory list, nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/**
	 * Ignored here, while the real tracker then adds advertising ids to its hits.
	 */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
		hits.add(hit);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
