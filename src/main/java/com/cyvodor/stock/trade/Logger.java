package com.cyvodor.stock.trade;

import android.util.Log;

/** The trading module's one logger: every message goes to the Android log under the tag "trade". */
public class Logger {
	private static final String TAG = "trade";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void debug(String tag, String message) {
		Log.d(TAG, tag + " " + message);
	}

	public static void error(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(TAG, tag + " " + message);
	}
}
