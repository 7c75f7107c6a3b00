package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * Handler that, on each message, reads the TodayTrade activity's records and passes them to
 * showRecords. It does so only when the list is non-null and non-empty; otherwise the message is
 * ignored.
 */
public class TodayTradeDataHandler extends Handler
{

    final TodayTrade     activity;

    public TodayTradeDataHandler(TodayTrade todaytrade)
    {
        activity = todaytrade;
    }

    public void handleMessage(Message message)
    {
        if (TodayTrade.getRecords(activity) != null &&
            TodayTrade.getRecords(activity).size() > 0)
        {
            TodayTrade.showRecords(activity, TodayTrade.getRecords(activity));
        }
    }
}
