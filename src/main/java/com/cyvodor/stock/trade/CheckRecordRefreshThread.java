/*
 * Posts one empty Message to CheckRecordActivity's handler from a new thread, so the refresh runs
 * wherever that handler's Looper runs.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.CheckRecordActivity;

/**
 * 向查询记录界面发送刷新消息的线程
 */
public class CheckRecordRefreshThread extends Thread
{
	final CheckRecordActivity activity;
	
	public CheckRecordRefreshThread(CheckRecordActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Message msg = new Message();
		activity.handler.sendMessage(msg);
	}
}
