// Stand-in for the UMeng common SDK's logger, which no registry serves: it logs through android.util.Log.
package com.umeng.common;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
