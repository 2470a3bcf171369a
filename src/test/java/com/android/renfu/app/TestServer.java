package com.android.renfu.app;

import standin.StandInServer;

/** Starts the server stand-in once per test JVM, on the port the setting renfu.server names. */
public final class TestServer {
	private static StandInServer server;

	public static synchronized StandInServer get() {
		if (server == null) {
			String url = System.getProperty("renfu.server");
			try {
				server = StandInServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
			} catch (java.io.IOException e) {
				throw new IllegalStateException("server stand-in did not start on " + url, e);
			}
		}
		return server;
	}
}
