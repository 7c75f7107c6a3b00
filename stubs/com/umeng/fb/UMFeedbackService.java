// Stand-in for the UMeng feedback SDK, which no registry serves: it opens no feedback screen.
package com.umeng.fb;

import java.util.Map;

import android.content.Context;

import com.umeng.fb.util.FeedBackListener;

public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
	}

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void setGoBackButtonVisible() {
	}

	public static void setContactMap(Map<String, String> map) {
	}

	public static void setFeedBackListener(FeedBackListener l) {
	}
}
