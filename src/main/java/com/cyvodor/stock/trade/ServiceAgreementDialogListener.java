/*
 * Dialog button listener that sets the frameActivity result to -1, Activity.RESULT_OK, then opens
 * the service agreement dialog showing AppConstants.disclaimerText.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class ServiceAgreementDialogListener implements DialogInterface.OnClickListener {
    final frameActivity activity;

    public ServiceAgreementDialogListener(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
        this.activity.showExceptionsDialog("服务协议", AppConstants.disclaimerText);
    }
}
