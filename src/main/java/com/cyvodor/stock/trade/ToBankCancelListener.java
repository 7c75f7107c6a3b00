/*
 * Click handler for a cancel choice in ToBankActivity dialogs; its onClick does nothing.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;

/**
 * 取消按钮，不做处理
 */
public class ToBankCancelListener implements DialogInterface.OnClickListener {
	final ToBankActivity activity;

	public ToBankCancelListener(ToBankActivity paramtoBankActivity)
	{
		this.activity = paramtoBankActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{

	}

}
