/*
 * On click, sets result -1 (Activity.RESULT_OK) on frameActivity.instance without finishing it.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

/**
 * 点击"确定"按钮后设置界面返回结果
 */
class TradeOkClickListener implements DialogInterface.OnClickListener {
	final ExchMediator owner;

	TradeOkClickListener(ExchMediator paramFrameHandler)
	{
		this.owner = paramFrameHandler;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		frameActivity.instance.setResult(-1);
	}
}
