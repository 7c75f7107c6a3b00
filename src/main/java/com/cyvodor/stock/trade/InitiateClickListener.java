/*
 * Dialog handler that reinitialises the app: it closes the stock database and reloads settings,
 * then resets the quote session, network flag and account index before finishing the activity and
 * opening login.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.frameActivity;

public class InitiateClickListener implements DialogInterface.OnClickListener {

    final frameActivity activity;
    public InitiateClickListener(frameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // A failure while closing or reinitialising is only printed and logged, so the session
        // reset and the return to login below still run.
        try {
            //关闭数据库
			AppSession.getInstance().closeStockerDb();
    		AppSession.getInstance().initSettings();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("---initiate "+e);
        }
		AppSession.getInstance().quoteSessionA.resetSession();
        AppSession.getInstance().networkReady = false;
        AppSession.getInstance().accountIndex=0;
        activity.finish();
        NineGridActv.instance.openLoginWithMode();
    }
}
