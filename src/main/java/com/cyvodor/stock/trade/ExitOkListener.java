/*
 * Dialog click handler that sets its frameActivity's result to RESULT_OK; it neither finishes the
 * activity nor dismisses the dialog itself.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class ExitOkListener implements DialogInterface.OnClickListener {

	final frameActivity activity;
	
	public ExitOkListener(frameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
	}
}
