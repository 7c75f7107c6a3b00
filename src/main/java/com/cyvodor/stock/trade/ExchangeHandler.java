/*
 * Android Handler that keeps an InfoDataManager reference and ignores every message it receives.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

class ExchangeHandler extends Handler {

	ExchangeHandler(InfoDataManager m) {
		session = m;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	final InfoDataManager session;
}
