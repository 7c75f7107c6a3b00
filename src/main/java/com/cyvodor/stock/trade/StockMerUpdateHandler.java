/*
 * Handler that expects msg.obj to be an Integer id and passes it to StockMer to show merchant
 * names; a null obj or one of another type throws.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.StockMer;

public class StockMerUpdateHandler extends Handler {

	final StockMer stockMer;

	public StockMerUpdateHandler(StockMer stockMer) {
		super();
		this.stockMer = stockMer;
	}

	@Override
	public void handleMessage(Message msg) {
		int id = ((Integer) msg.obj).intValue();
		StockMer.showMerchantNamesOf(stockMer, id);
	}
}
