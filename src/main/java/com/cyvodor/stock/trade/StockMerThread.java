/*
 * When started, posts one empty Message to the StockMer handler, so the work runs on that
 * handler's thread, and then ends.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.StockMer;

public class StockMerThread extends Thread {
  final StockMer stockMer;
  
  public StockMerThread(StockMer paramStockMer) {
    this.stockMer = paramStockMer;
  }
  
  public void run() {
	  StockMer.getHandler(stockMer).sendMessage(new Message());
  }
}
