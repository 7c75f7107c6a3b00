/*
 * Dialog button handler that ends the trading session: it resets the shared quote session, marks
 * the network not ready, finishes the current frame activity and reopens login through
 * NineGridActv.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

class ExitAfterLogoutClickListener implements DialogInterface.OnClickListener {
    final ExchMediator owner;

    ExitAfterLogoutClickListener(ExchMediator mediator) {
        owner = mediator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		AppSession.getInstance().quoteSessionA.resetSession();
    	AppSession.getInstance().networkReady = false;
    	frameActivity.instance.finish();
		NineGridActv.instance.openLoginWithMode();
    }

}
