/*
 * Dialog button listener that sets the TodayTrade result to -1, Android's Activity.RESULT_OK,
 * whenever its button is clicked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayTrade;

public class TodayTradeCloseListener
	implements android.content.DialogInterface.OnClickListener
{

    public TodayTradeCloseListener(TodayTrade todaytrade)
    {
        activity = todaytrade;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.setResult(-1);
    }

    final TodayTrade     activity;
}
