/*
 * Takes the same steps as NineGridDismissListener on a click: for NineGridActv the stock database
 * and the activity close, and for others only result -1 (RESULT_OK) is set.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

/**
 * 九宫格界面时关闭数据库并关闭界面，否则设置返回结果
 */
class NineGridRetryListener implements DialogInterface.OnClickListener {

	final ExchMediator owner;
	final Activity activity;
    
	NineGridRetryListener(ExchMediator frameHandler, Activity castedActivity)
	{
		this.owner = frameHandler;
		this.activity = castedActivity;
	}
	
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		if (activity instanceof NineGridActv) {
			// The database is closed before closeActivity runs.
			AppSession.getInstance().closeStockerDb();
			NineGridActv nineGrid = (NineGridActv)activity;
			nineGrid.closeActivity();
		} else {
			activity.setResult(-1);
		}
	}

}
