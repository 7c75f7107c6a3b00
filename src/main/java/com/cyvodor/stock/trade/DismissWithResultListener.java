/*
 * Dialog button handler that only sets the login activity's result to RESULT_OK. It does not
 * finish the activity.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:返回RESULT_OK
 */
public class DismissWithResultListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	public DismissWithResultListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(activity.RESULT_OK);
		
	}

}
