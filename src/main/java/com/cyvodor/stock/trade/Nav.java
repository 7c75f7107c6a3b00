package com.cyvodor.stock.trade;

import android.app.Activity;

import lthj.exchangestock.NineGridActv;

/** Leaves the trading module: closes the given screen and hands back to the host through NineGridActv.finish(). */
public class Nav {
	private static final Nav instance = new Nav();

	public static Nav getInstance() {
		return instance;
	}

	public void gotoExitApp(Activity activity) {
		if (activity != null)
			activity.finish();
		if (NineGridActv.instance != null)
			NineGridActv.instance.finish();
	}
}
