/*
 * Handler that refreshes the records of CheckRecordActivity for every message it gets; what the
 * message holds is ignored.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.CheckRecordActivity;

public class CheckRecordHandler extends Handler {
    final CheckRecordActivity activity;

    public CheckRecordHandler(CheckRecordActivity checkRecordActivity) {
        this.activity = checkRecordActivity;
    }

    /**
     * Runs on the thread whose Looper this handler was bound to when it was created.
     */
    public void handleMessage(Message msg) {
        CheckRecordActivity.refreshRecords(this.activity);
    }
}
