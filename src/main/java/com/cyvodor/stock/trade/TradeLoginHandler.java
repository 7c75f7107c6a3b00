/*
 * Handler for the login activity that acts on the message code. Code 1 cancels notification id 1
 * on the NotificationManager passed in msg.obj. Code 100 closes the progress dialog and shows the
 * broker list, code 200 closes it and loads departments, and other codes are ignored.
 */
package com.cyvodor.stock.trade;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

/**
 * <li>描述:handler类,用以取消通知和关闭进度对话框
 */
public class TradeLoginHandler extends Handler {
	final TradeLoginActv activity;
	
	public TradeLoginHandler(TradeLoginActv activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {  
        switch (msg.what) {      
        case 1:      
        	NotificationManager nm = (NotificationManager)(msg.obj);
        	nm.cancel(1);
        	break;   
        case 100:
        	activity.progressDialog.dismiss();
        	activity.showAlertDialogStack("请选择券商", TradeLoginActv.getTraderNames(activity));
        	break;
        case 200:
        	activity.progressDialog.dismiss();     
            activity.getDepart();
            break;
        default:
        	break;
        }
    }  

}
