/*
 * Dialog button handler whose action follows the last character of the mediator's
 * responseHeadInfo: "3" quits HQ and ends the process, "4" resets the session and returns to
 * login, and any other character does nothing.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final ExchMediator owner;

    ExitDialogClickListener(ExchMediator mediator) {
        owner = mediator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // responseHeadInfo must be non-null and non-empty here, since substring(length - 1) takes
        // only its final character.
        if (owner.responseHeadInfo.substring(owner.responseHeadInfo.length() - 1).equals("3")) {
        	frameActivity.instance.quitHQ();
        	System.exit(0);
        }
        else if (owner.responseHeadInfo.substring(owner.responseHeadInfo.length() - 1).equals("4")) {
			AppSession.getInstance().quoteSessionA.resetSession();
        	AppSession.getInstance().networkReady = false;
        	frameActivity.instance.finish();
			NineGridActv.instance.openLoginWithMode();
        }
    }

}
