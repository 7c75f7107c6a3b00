/*
 * Handles a dialog button click by killing the app's own process, which ends all its activities at
 * once without running their normal lifecycle callbacks.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public class ExitAppClickListener implements DialogInterface.OnClickListener {
    final NineGridActv activity;

    public ExitAppClickListener(NineGridActv nineGridActv) {
        this.activity = nineGridActv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
