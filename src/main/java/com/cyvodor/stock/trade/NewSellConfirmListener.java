/*
 * On confirmation, the listener first sets RESULT_OK on the sell activity and then runs its
 * confirm step.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

import norvevia.exch.ui.NewSellActiv;

public class NewSellConfirmListener implements DialogInterface.OnClickListener {

	final NewSellActiv activity;

	public NewSellConfirmListener(NewSellActiv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		this.activity.setResult(Activity.RESULT_OK);
		NewSellActiv.onConfirmed(this.activity);
	}

}
