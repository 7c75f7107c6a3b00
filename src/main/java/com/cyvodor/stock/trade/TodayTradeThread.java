/*
 * Runs on its own thread only to send one empty Message to the handler TodayTrade.getHandler
 * returns for its trade.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.TodayTrade;

public class TodayTradeThread extends Thread {
	final TodayTrade trade;

	public TodayTradeThread(TodayTrade todaytrade) {
		trade = todaytrade;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		TodayTrade.getHandler(trade).sendMessage(msg);
	}

}
