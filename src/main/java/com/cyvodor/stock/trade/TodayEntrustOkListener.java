/*
 * Dialog button listener that only sets the TodayEntrust result to -1, which is
 * Activity.RESULT_OK.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

public class TodayEntrustOkListener implements DialogInterface.OnClickListener {
    final TodayEntrust entrust;

    public TodayEntrustOkListener(TodayEntrust todayEntrust) {
        this.entrust = todayEntrust;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.entrust.setResult(-1);
    }
}
