package com.brinora;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.TabActivity;
import android.widget.TabHost;

/**
 * Robolectric fakes TabActivity and TabHost (a tab change only records the index, so no tab's
 * activity is ever started). These shadows replace its own ones and shadow nothing: the framework's
 * own tabs run, as the trading screens (TabActivities hosting activities per tab) need. They are
 * set for every test in robolectric.properties, so that the trading tests share one sandbox (the
 * module's native library can be loaded by one class loader only).
 */
final class RealTabs {
	private RealTabs() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}
}
