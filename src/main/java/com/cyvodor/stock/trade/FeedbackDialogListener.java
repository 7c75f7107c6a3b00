/*
 * Dialog button listener that opens the feedback dialog of the given frameActivity on any click;
 * which button was pressed is ignored.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class FeedbackDialogListener implements DialogInterface.OnClickListener {
    final frameActivity activity;

    public FeedbackDialogListener(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.showFeedbackDialog();
    }
}
