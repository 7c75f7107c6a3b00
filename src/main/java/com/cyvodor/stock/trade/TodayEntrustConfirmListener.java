/*
 * Confirm button listener for TodayEntrust: sets the result to -1, Activity.RESULT_OK, before
 * submitting through submitEntrust.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

public class TodayEntrustConfirmListener implements DialogInterface.OnClickListener {
    final TodayEntrust entrust;

    public TodayEntrustConfirmListener(TodayEntrust todayEntrust) {
        this.entrust = todayEntrust;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.entrust.setResult(-1);
        TodayEntrust.submitEntrust(this.entrust);
    }
}
