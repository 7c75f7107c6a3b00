/*
 * Thin wrappers over android.util.Log that do nothing while isLog is false. A null tag is replaced
 * by TAG_FXW, and the one-argument overloads always log under TAG.
 */
package com.brinora.Util;

import android.util.Log;

public class LogFactory {
	
	public final static String TAG_FXW = "devtag";
	
	public final static String TAG = "zgzj";

	/**
	 * Public and mutable: setting it false turns all five methods into no-ops for the whole
	 * process.
	 */
	public static boolean isLog = true;

	public static void d(String tag, String msg) {
		if (!isLog) {
			return;
		}
		if (tag == null) {
			tag = TAG_FXW;
		}
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (!isLog) {
			return;
		}
		if (tag == null) {
			tag = TAG_FXW;
		}
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (!isLog) {
			return;
		}
		if (tag == null) {
			tag = TAG_FXW;
		}
		Log.v(tag, msg);
	}

	/**
	 * Unlike the two-argument forms, these use TAG rather than TAG_FXW.
	 */
	public static void e(String msg) {
		if (!isLog) {
			return;
		}
		Log.e(TAG, msg);
	}
	public static void d(String msg) {
		if (!isLog) {
			return;
		}
		Log.d(TAG, msg);
	}
	
}
