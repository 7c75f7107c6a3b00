/*
 * Shows the String carried by a message in the mediator's error dialog under a fixed title.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 温馨提示回调方法
 */
class WarningMessageHandler extends Handler{
	final ExchMediator owner;
	
	WarningMessageHandler(ExchMediator frameHandler)
	{
        super();
		this.owner = frameHandler;
	}

	public void handleMessage(Message msg)
	{
		String errorMessage = (String)msg.obj;
	    owner.showErrorDialog("温馨提示", errorMessage);
	}
}
