/*
 * Thread that, when started, posts one empty Message to the InformationActv's handler, so the
 * handler's own thread does the follow-up work.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.InformationActv;

public class InformationWaitThread extends Thread {
	final InformationActv activity;
	
	public InformationWaitThread(InformationActv activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		InformationActv.getHandler(activity).sendMessage(msg);
	}
}
