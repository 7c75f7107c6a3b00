/*
 * Delivers an error string sent as msg.obj to the owner's callback, and falls back to the pending
 * callback when none is set.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

class ErrorHandler extends Handler {  
    final QuoteMediator owner;
    
    ErrorHandler(QuoteMediator owner) {
    	this.owner = owner;
    }

	@Override  
    public void handleMessage(Message msg) {  
		String errMessage = (String) msg.obj;
		// 当前回调为空时使用备用回调
		if(owner.callback == null) {
			// The fallback is written back into owner.callback, so later errors also go to it; if
			// both callbacks are null, the message is dropped.
			owner.callback = owner.pendingCallback;
		}
		
		if(owner.callback != null) {
			owner.callback.errorCallBack(errMessage);
		}
    }
    
    
}
