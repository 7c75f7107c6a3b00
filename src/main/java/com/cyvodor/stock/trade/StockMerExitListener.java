/*
 * On click, sets StockMer's result to OK, starts TradeLoginActv with the session's stateQ passed
 * as LoginMode, and then finishes StockMer. When NineGridActv has a pending order, its market and
 * stock code are added under "market" and "code" so the login screen receives them; otherwise
 * those keys are absent from the bundle.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;

public class StockMerExitListener implements DialogInterface.OnClickListener {

	final StockMer stockMer;

	public StockMerExitListener(StockMer stockMer) {
		super();
		this.stockMer = stockMer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		stockMer.setResult(Activity.RESULT_OK);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		int mtmp = AppSession.getInstance().stateQ;
		bundle.putInt("LoginMode", mtmp);
		if(NineGridActv.hasPendingOrder)
		{
			bundle.putString("market", NineGridActv.pendingMarket);
			bundle.putString("code", NineGridActv.pendingStockCode);
		}
		intent.putExtras(bundle);
		intent.setClass(stockMer, TradeLoginActv.class);
		stockMer.startActivity(intent);
		stockMer.finish();
	}
}
