/*
 * Dialog button handler that closes the stocker database held by AppSession, starts an activity
 * through an intent carrying action_cmd=cmd_run_stock, then kills its own process.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:启动行情并结束当前进程
 */
public class RestartAppClickListener implements DialogInterface.OnClickListener{
	final TradeLoginActv activity;

	public RestartAppClickListener(TradeLoginActv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(AppConstants.emptyText);
		intent.putExtra("action_cmd", "cmd_run_stock");
		// The database is closed before killProcess, since no code in this process runs after that
		// call.
		AppSession.getInstance().closeStockerDb();
		activity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());		
	}

}
