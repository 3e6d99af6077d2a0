package com.dorvaza.pelmeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.standin.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Runs each test against the backend and Google stand-in on a free loopback port. */
public abstract class BackendTestCase {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(0);
		ConstantCodes.BACKEND_URL = server.baseUrl();
		ConstantCodes.GOOGLE_API_URL = server.googleUrl();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the app's background work ends. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}
}
