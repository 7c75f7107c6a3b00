/*
 * Dialog button handler whose only effect is setting the login activity's result to RESULT_OK,
 * without finishing it.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:返回OK
 */
public class ResultOkClickListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	

	public ResultOkClickListener(TradeLoginActv activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		
	}

}
