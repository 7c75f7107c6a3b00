/*
 * Handler that calls NewBuyActiv.refreshStockInfo for its activity on every message, so a refresh
 * can be queued from another thread.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyRefreshHandler extends Handler
{

    final NewBuyActiv	activity;

    public NewBuyRefreshHandler(NewBuyActiv newbuyactiv)
    {
        activity = newbuyactiv;
    }

    public void handleMessage(Message message)
    {
        NewBuyActiv.refreshStockInfo(activity);
    }
}
