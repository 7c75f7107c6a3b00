/*
 * Background thread that posts one empty message, what 0, to the LoadDepart handler, so the
 * follow-up runs on that handler's thread.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.LoadDepart;

public class LoadDepartThread extends Thread {
    final LoadDepart depart;

    public LoadDepartThread(LoadDepart loadDepart) {
        this.depart = loadDepart;
    }

    public void run() {
        Message msg = new Message();
        LoadDepart.getHandler(this.depart).sendMessage(msg);
    }
}
