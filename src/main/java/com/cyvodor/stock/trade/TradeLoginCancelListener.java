/*
 * Cancel button listener for TradeLoginActv whose click does nothing; the activity reference it
 * keeps is never read.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class TradeLoginCancelListener implements DialogInterface.OnClickListener {
    final TradeLoginActv activity;

    public TradeLoginCancelListener(TradeLoginActv tradeLoginActv) {
        this.activity = tradeLoginActv;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
