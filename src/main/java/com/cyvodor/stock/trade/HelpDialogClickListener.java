/*
 * Dialog button handler that sets the login activity's result to RESULT_OK. It then opens a help
 * dialog titled 交易帮助 showing AppConstants.tradeHelpText.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:交易帮助对话框回调方法
 */
public class HelpDialogClickListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	public HelpDialogClickListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		activity.showHelpInfoDialog("交易帮助", AppConstants.tradeHelpText);
	}

}
