/*
 * On click, resets quote session A, clears the session's networkReady flag, reopens login through
 * NineGridActv's static instance and stops TradeLoginActv's wait bar, in that order.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;

class LogoutListener implements DialogInterface.OnClickListener {
	
	final ExchMediator mSelf;

	LogoutListener(final ExchMediator self) {
		mSelf = self;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSession.getInstance().quoteSessionA.resetSession();
		AppSession.getInstance().networkReady = false;
		NineGridActv.instance.openLoginWithMode();
		TradeLoginActv.instance.stopWaitBar();
	}
}
