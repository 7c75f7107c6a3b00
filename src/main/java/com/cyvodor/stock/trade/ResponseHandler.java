/*
 * Stores msg.obj as the owner's current request and passes it to the callback, which must already
 * be set.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {  
    final QuoteMediator owner;
    
    ResponseHandler(QuoteMediator owner) {
    	this.owner = owner;
    }

	@Override  
    public void handleMessage(Message msg) {
		owner.request = (AbstractPacketHandler)msg.obj;
		owner.callback.responseCallBack(owner.request);
    }  
}
