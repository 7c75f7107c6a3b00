/*
 * Dialog button listener that sets the frameActivity result to -1, which is Activity.RESULT_OK,
 * and does nothing more.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class FrameDismissListener implements DialogInterface.OnClickListener {
    final frameActivity activity;

    public FrameDismissListener(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
    }
}
