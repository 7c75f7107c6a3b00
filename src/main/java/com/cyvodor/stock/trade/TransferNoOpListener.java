/*
 * Dialog button listener for ToTradeActivity whose click does nothing; the stored activity is
 * never read.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.ToTradeActivity;

public class TransferNoOpListener implements DialogInterface.OnClickListener {
    final ToTradeActivity activity;

    public TransferNoOpListener(ToTradeActivity toTradeActivity) {
        this.activity = toTradeActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
