/*
 * Passes the error text carried by a message to the mediator's callback.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 交易错误回调方法
 */
class TradeErrorHandler extends Handler {
	final ExchMediator owner;
	
	TradeErrorHandler(ExchMediator frameHandler)
	{
        super();
		this.owner = frameHandler;
	}

	public void handleMessage(Message msg)
	{
		String exceptionMsg = (String)msg.obj;
		if(owner.callback == null){
			// A null callback falls back to previousCallback and keeps it, so later messages use
			// it too.
			owner.callback = owner.previousCallback;
		}
		if (owner.callback != null) {
			owner.callback.errorExchCallBack(exceptionMsg);
		}
	}
}
