/*
 * Dialog click handler that keeps a frameActivity reference; its onClick is empty, so a click only
 * does what the dialog itself does.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class CancelListener implements DialogInterface.OnClickListener {

	final frameActivity activity;
	
	public CancelListener(frameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
