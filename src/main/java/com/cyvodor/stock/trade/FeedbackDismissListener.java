/*
 * Dialog button listener that sets the FeedbackActivity result to -1, the value of
 * Activity.RESULT_OK, and does nothing else.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.FeedbackActivity;

public class FeedbackDismissListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackDismissListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
    }
}
