package com.brinora;

import standin.StandIn;

/** Starts the stand-in servers of stubs/standin and points the app's fixed addresses at this machine. */
final class Servers {
	static void start() throws Exception {
		StandIn.start();
		QcRequestHelper.m_strServerAdd = "127.0.0.1";
	}

	static void stop() {
		StandIn.stop();
	}
}
