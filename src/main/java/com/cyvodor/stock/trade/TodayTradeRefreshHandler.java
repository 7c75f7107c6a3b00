package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * Handler that calls TodayTrade.refreshView for its activity on every message, so a refresh can be
 * queued from another thread.
 */
public class TodayTradeRefreshHandler extends Handler
{

    final TodayTrade     activity;

    public TodayTradeRefreshHandler(TodayTrade todaytrade)
    {
        activity = todaytrade;
    }

    public void handleMessage(Message message)
    {
        TodayTrade.refreshView(activity);
    }
}
