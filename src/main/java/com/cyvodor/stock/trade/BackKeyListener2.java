/*
 * Leaves the trade screens when the back key is released in a dialog: the quote session is reset,
 * networkReady is cleared, frameActivity finishes and NineGridActv is sent to login.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

/**
 * 返回键监听，退出交易界面
 */
class BackKeyListener2 implements DialogInterface.OnKeyListener {
	final ExchMediator owner;

	BackKeyListener2(ExchMediator frameHandler)
	{
		this.owner = frameHandler;
	}

	public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
	{
		// Only the release acts, so one press runs the teardown once.
		if (paramInt == KeyEvent.KEYCODE_BACK && paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
			AppSession.getInstance().quoteSessionA.resetSession();
			AppSession.getInstance().networkReady = false;
			frameActivity.instance.finish();
			NineGridActv.instance.openLoginWithMode();
		}
		// Every key, not just back, is reported as consumed.
		return true;
	}

}
