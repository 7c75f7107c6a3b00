/*
 * Handler that passes every message to InformationActv.refreshView for its activity, so a refresh
 * can be queued from another thread.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.InformationActv;

public class InformationRefreshHandler extends Handler
{

    final InformationActv activity;

    public InformationRefreshHandler(InformationActv informationactv)
    {
        activity = informationactv;
    }

    public void handleMessage(Message message)
    {
        InformationActv.refreshView(activity);
    }
}
