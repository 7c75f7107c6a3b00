/*
 * Handler that, for any message it receives, asks StockMer to query merchants; the message
 * contents are not read.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.StockMer;

public class StockMerHandler extends Handler {

	final StockMer stockMer;

	public StockMerHandler(StockMer stockMer) {
		super();
		this.stockMer = stockMer;
	}

	@Override
	public void handleMessage(Message msg) {
		StockMer.queryMerchantsOf(stockMer);
	}
}
