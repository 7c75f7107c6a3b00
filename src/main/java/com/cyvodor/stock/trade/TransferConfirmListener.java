/*
 * Confirm button listener for ToTradeActivity: sets the result to -1, Activity.RESULT_OK, then
 * requests the transfer in/out data.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.ToTradeActivity;

public class TransferConfirmListener implements DialogInterface.OnClickListener {
    final ToTradeActivity activity;

    public TransferConfirmListener(ToTradeActivity toTradeActivity) {
        this.activity = toTradeActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
        this.activity.requestTransferInOutData();
    }
}
