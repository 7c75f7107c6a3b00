/*
 * Dialog button handler for logout: resets the shared quote session, clears the network-ready
 * flag, stops TradeLoginActv's wait bar and reopens login through NineGridActv.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;

class LogoutClickListener implements
        android.content.DialogInterface.OnClickListener {

	final ExchMediator owner;

    LogoutClickListener(ExchMediator mediator) {
		owner = mediator;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSession.getInstance().quoteSessionA.resetSession();
        AppSession.getInstance().networkReady = false;

		TradeLoginActv.instance.stopWaitBar();
		NineGridActv.instance.openLoginWithMode();
	}

}
