/*
 * Runs on its own thread and sends one empty Message to the handler that
 * TransferInfoActivity.getHandler returns for the stored activity.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.TransferInfoActivity;

public class TransferInfoThread extends Thread
{

	final TransferInfoActivity activity;

	public TransferInfoThread(TransferInfoActivity transferInfoActivity)
	{
		activity = transferInfoActivity;
	}

	public void run()
    {
        // The Message keeps its default fields, with what at 0 and no data attached.
        Message m = new Message();
        TransferInfoActivity.getHandler(activity).sendMessage(m);
    }
}
