/*
 * Handler for frameActivity messages: what 1 cancels a notification, what 100 triggers requestPmd,
 * and any other code is ignored.
 */
package com.cyvodor.stock.trade;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.frameActivity;

public class FrameMessageHandler extends Handler {
    final frameActivity activity;

    public FrameMessageHandler(frameActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ((NotificationManager) message.obj).cancel(1);
                break;
            case 100:
                // FrameRequestPmdThread posts this code from its background thread.
                this.activity.requestPmd();
                break;
            default:
                break;
        }
    }
}
