/*
 * Confirm button handler for StockMer that first sets RESULT_OK. When AppSession.stateH is 1, it
 * has StockMer load departments. Otherwise it opens TradeLoginActv with the login mode and any
 * pending order from NineGridActv. StockMer is finished in both cases.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:信息确认回调方法
 */
public class StockMerConfirmListener implements DialogInterface.OnClickListener{
	
	final StockMer activity;
	
	public StockMerConfirmListener(StockMer activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		
		if(AppSession.getInstance().stateH == 1){
			activity.getDepart();
		}else{
			Intent intent_trade;
			intent_trade = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("LoginMode", AppSession.getInstance().stateQ);
			// Market and code go into the bundle only when NineGridActv reports a pending order.
			if(NineGridActv.hasPendingOrder){
				bundle.putString("market", NineGridActv.pendingMarket);
				bundle.putString("code", NineGridActv.pendingStockCode);
			}
			
			intent_trade.putExtras(bundle);
			intent_trade.setClass(activity, TradeLoginActv.class);
			activity.startActivity(intent_trade);
		}
		// Runs after startActivity, so the login screen replaces StockMer instead of returning to
		// it.
		activity.finish();
	}

}
