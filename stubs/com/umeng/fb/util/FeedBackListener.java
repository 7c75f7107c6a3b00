// Stand-in for the UMeng feedback SDK's listener, which no registry serves.
package com.umeng.fb.util;

import java.util.Map;

import android.app.Activity;

public interface FeedBackListener {
	void onSubmitFB(Activity activity);

	void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);
}
