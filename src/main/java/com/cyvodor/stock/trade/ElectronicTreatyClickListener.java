/*
 * Dialog button handler that, for whichever button is pressed, asks the login activity to open the
 * electronic signing agreement dialog with the session's account address.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class ElectronicTreatyClickListener implements DialogInterface.OnClickListener {

	final TradeLoginActv loginActivity;

	public ElectronicTreatyClickListener(TradeLoginActv loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored.
		loginActivity.showElectronicTreatyDialog("电子签约协议",
				AppSession.getInstance().accountAddress);
	}
}
