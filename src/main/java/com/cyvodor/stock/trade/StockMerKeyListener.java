/*
 * Dialog key listener that consumes only the search key by returning true for it; every other key
 * returns false and is handled as usual.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import norvevia.exch.ui.StockMer;

public class StockMerKeyListener implements DialogInterface.OnKeyListener {

	final StockMer stockMer;

	public StockMerKeyListener(StockMer stockMer) {
		super();
		this.stockMer = stockMer;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
