/*
 * Dialog button handler that stops the wait bar on the activity held in TradeLoginActv.instance.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

class LoginStopWaitClickListener implements DialogInterface.OnClickListener {

	final ExchMediator owner;

    LoginStopWaitClickListener(ExchMediator mediator) {
		owner = mediator;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TradeLoginActv.instance.stopWaitBar();
	}

}
