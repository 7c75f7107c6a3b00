/*
 * Cancel button handler for the TodayEntrust screen. It sets the screen's result to
 * RESULT_CANCELED without finishing it.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

/**
 * <li>描述:取消事件处理
 */
public class TodayEntrustCancelListener implements DialogInterface.OnClickListener{
	final TodayEntrust entrust;
	
	public TodayEntrustCancelListener(TodayEntrust entrust) {
		this.entrust = entrust;
	}
	
	/**
	 * 取消
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		entrust.setResult(Activity.RESULT_CANCELED);		
	}

}
