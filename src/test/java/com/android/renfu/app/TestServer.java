package com.android.renfu.app;

import standin.StandInServer;

/** Starts the server stand-in once per test JVM, on the port the setting renfu.server names. */
public final class TestServer {
	private static StandInServer server;

	public static synchronized StandInServer get() {
		if (server == null && System.getProperty("standin.running") == null) {
			String url = System.getProperty("renfu.server");
			server = StandInServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
			System.setProperty("standin.running", "true");
		}
		return server;
	}
}
