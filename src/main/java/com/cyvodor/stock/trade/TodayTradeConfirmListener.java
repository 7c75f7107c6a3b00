/*
 * Dialog button listener that marks the TodayTrade activity's result as -1, Activity.RESULT_OK in
 * Android, on every click of its button.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayTrade;

public class TodayTradeConfirmListener
	implements android.content.DialogInterface.OnClickListener
{

    public TodayTradeConfirmListener(TodayTrade todaytrade)
    {
        activity = todaytrade;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.setResult(-1);
    }

    final TodayTrade     activity;
}
