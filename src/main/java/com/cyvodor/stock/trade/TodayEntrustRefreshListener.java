/*
 * Dialog button listener that reloads TodayEntrust on any click, the same action
 * TodayEntrustHandler takes for a message.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

public class TodayEntrustRefreshListener implements DialogInterface.OnClickListener {
    final TodayEntrust entrust;

    public TodayEntrustRefreshListener(TodayEntrust todayEntrust) {
        this.entrust = todayEntrust;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.entrust.reload();
    }
}
