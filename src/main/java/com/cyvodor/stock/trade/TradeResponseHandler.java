/*
 * Hands the TradePacket carried by a message to the mediator's callback.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 交易回调方法
 */
class TradeResponseHandler extends Handler {
	final ExchMediator owner;
	
	TradeResponseHandler(ExchMediator frameHandler)
	{
        super();
		this.owner = frameHandler;
	}

	public void handleMessage(Message msg)
	{
		// The packet is stored in owner.request even when no callback is set.
		owner.request = (TradePacket)msg.obj;
		if (owner.callback != null) {
			owner.callback.responseExchCallBack(owner.request);
		}
	}
}
