// Stand-in for Google Play Services' analytics Logger: the stand-in tracker logs nothing, so the level is ignored.
package com.google.android.gms.analytics;

public class Logger {
	public void setLogLevel(int level) {
	}

	public static class LogLevel {
		public static final int VERBOSE = 0;
	}
}
