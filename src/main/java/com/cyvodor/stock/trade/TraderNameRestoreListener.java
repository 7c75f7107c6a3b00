/*
 * Dialog handler that moves the broker spinner back to the broker named in selectTraderName.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:恢复当前选中的证券公司
 */
public class TraderNameRestoreListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;
	
	public TraderNameRestoreListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays at row 0 when the trader list is null or holds no name equal to selectTraderName.
		// Otherwise the first matching row wins.
		int selectId = 0; 
		if (TradeLoginActv.getTraderNames(activity) != null) {
			for (int i = 0; i < TradeLoginActv.getTraderNames(activity).size(); i++) {
				if (activity.selectTraderName.equals(TradeLoginActv.getTraderNames(activity).get(i))) {
					selectId = i;
					break;
				}		
			}
		}
		TradeLoginActv.getTraderNameSpinner(activity).setSelection(selectId);	
				
	}

}
