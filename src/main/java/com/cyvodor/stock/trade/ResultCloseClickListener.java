/*
 * Dialog button handler that only sets the login activity's result code to RESULT_OK. The activity
 * stays open.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:设置resultCode为RESULT_OK
 */
public class ResultCloseClickListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	public ResultCloseClickListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		
	}

}
