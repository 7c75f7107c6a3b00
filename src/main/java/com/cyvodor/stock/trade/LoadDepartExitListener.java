/*
 * Dialog button listener that leaves LoadDepart for TradeLoginActv. It passes the session's login
 * mode and, when NineGridActv has a pending order, that order's market and stock code.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.TradeLoginActv;

public class LoadDepartExitListener implements DialogInterface.OnClickListener
{

	final LoadDepart depart;

	public LoadDepartExitListener(LoadDepart loadDepart)
	{
		depart = loadDepart;
	}

	public void onClick(DialogInterface arg0, int arg1)
    {
        // -1 is Activity.RESULT_OK. The screen is finished here and again after the login screen
        // is started.
        depart.setResult(-1);
        depart.finish();
        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("LoginMode", AppSession.getInstance().stateQ);
        if(NineGridActv.hasPendingOrder)
        {
            bundle.putString("market", NineGridActv.pendingMarket);
            bundle.putString("code", NineGridActv.pendingStockCode);
        }
        intent.putExtras(bundle);
        intent.setClass(depart, TradeLoginActv.class);
        depart.startActivity(intent);
        depart.finish();
    }
}
