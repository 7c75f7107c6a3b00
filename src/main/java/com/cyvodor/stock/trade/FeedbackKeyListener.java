/*
 * Dialog key listener that consumes key code 84, KeyEvent.KEYCODE_SEARCH, so the search key does
 * nothing while the dialog shows; other keys pass on.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import norvevia.exch.ui.FeedbackActivity;

public class FeedbackKeyListener implements DialogInterface.OnKeyListener {
    final FeedbackActivity activity;

    public FeedbackKeyListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 84;
    }
}
