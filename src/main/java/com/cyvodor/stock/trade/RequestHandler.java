/*
 * Any message, whatever its what or obj, makes the transfer activity request its data again.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TransferInfoActivity;

public class RequestHandler extends Handler  {

	final TransferInfoActivity activity;
	
	public RequestHandler(TransferInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.requestData();
	}
}
