/*
 * Dialog button handler that stops the wait bar of the activity held in frameActivity.instance.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

class StopWaitDialogClickListener implements DialogInterface.OnClickListener {
    final ExchMediator owner;

    StopWaitDialogClickListener(ExchMediator mediator) {
        owner = mediator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        frameActivity.instance.stopWaitBar();
    }
}
