/*
 * Dialog button listener that sets the frameActivity result to -1, Activity.RESULT_OK, then shows
 * the trade help dialog with AppConstants.tradeHelpText.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class TradeHelpDialogListener implements DialogInterface.OnClickListener {
    final frameActivity activity;

    public TradeHelpDialogListener(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
        this.activity.showHelpInfoDialog("交易帮助", AppConstants.tradeHelpText);
    }
}
