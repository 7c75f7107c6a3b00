/*
 * Timer task whose every run calls requestPmd on the activity it was built with, on the Timer's
 * background thread.
 */
package com.cyvodor.stock.trade;

import java.util.TimerTask;

import norvevia.exch.ui.frameActivity;

public class PmdRequestTask extends TimerTask {

    final frameActivity activity;

    public PmdRequestTask(frameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.requestPmd();
    }
}
