/*
 * Runnable that, if StockMer still has a progress dialog, stops the wait and shows a
 * network-timeout error; otherwise it does nothing.
 */
package com.cyvodor.stock.trade;

import norvevia.exch.ui.StockMer;

public class StockMerTimeoutTask implements Runnable {

	final StockMer stockMer;
	
	public StockMerTimeoutTask(StockMer stockMer) {
		this.stockMer = stockMer;
	}

	@Override
	public void run() {
		if (stockMer.progressDialog != null) {
			stockMer.stopWait();
			stockMer.showAlertDialogError("网络超时，请重新获取!");
		}
	}
}
