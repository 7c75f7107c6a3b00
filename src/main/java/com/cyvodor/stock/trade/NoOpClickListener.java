/*
 * Dialog button handler with an empty onClick. Pressing the button does nothing beyond the
 * dialog's own dismissal.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:用于取消的回调方法
 */
public class NoOpClickListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	

	public NoOpClickListener(TradeLoginActv activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
