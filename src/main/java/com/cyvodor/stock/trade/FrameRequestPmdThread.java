/*
 * Background thread that posts a message with what 100 to the frameActivity handler; that is the
 * code FrameMessageHandler maps to requestPmd.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.frameActivity;

public class FrameRequestPmdThread extends Thread {
    final frameActivity activity;

    public FrameRequestPmdThread(frameActivity frameactivity) {
        this.activity = frameactivity;
    }

    public void run() {
        Message msg = new Message();
        msg.what = 100;
        frameActivity.getHandler(this.activity).sendMessage(msg);
    }
}
