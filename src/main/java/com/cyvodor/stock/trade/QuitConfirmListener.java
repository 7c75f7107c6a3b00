/*
 * On click, calls quitHQ on the activity and then kills the app's own process, so the process ends
 * right after quitHQ returns.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class QuitConfirmListener implements DialogInterface.OnClickListener {
	
	final frameActivity activity;
	
	public QuitConfirmListener(frameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.quitHQ();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
