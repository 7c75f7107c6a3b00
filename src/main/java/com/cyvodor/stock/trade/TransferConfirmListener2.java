/*
 * On confirm, sets result -1 on ToBankActivity and then asks it to request the transfer data
 * again; setting the result does not finish the activity.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;

/**
 * 点击确定后设置结果并重新请求转账数据
 */
public class TransferConfirmListener2 implements DialogInterface.OnClickListener {
	final ToBankActivity activity;

	public TransferConfirmListener2(ToBankActivity paramtoBankActivity)
	{
		this.activity = paramtoBankActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.setResult(-1);
		this.activity.requestTransferInOutData();
	}

}
