/*
 * Handler that reloads TodayEntrust for every message it receives, whatever the message holds.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayEntrust;

public class TodayEntrustHandler extends Handler {
    final TodayEntrust entrust;

    public TodayEntrustHandler(TodayEntrust todayEntrust) {
        this.entrust = todayEntrust;
    }

    public void handleMessage(Message msg) {
        this.entrust.reload();
    }
}
