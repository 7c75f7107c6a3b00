/*
 * Dialog button listener whose click does nothing; it only keeps a reference to the frameActivity
 * it was built with.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.frameActivity;

public class FrameNoOpListener implements DialogInterface.OnClickListener {
    final frameActivity activity;

    public FrameNoOpListener(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
