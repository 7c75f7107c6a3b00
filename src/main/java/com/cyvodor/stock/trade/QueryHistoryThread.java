/*
 * Background thread that posts one empty message, what 0, to the QueryHistoryForm handler, so the
 * follow-up runs on that handler's thread.
 */
package com.cyvodor.stock.trade;

import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

public class QueryHistoryThread extends Thread {
    final QueryHistoryForm form;

    public QueryHistoryThread(QueryHistoryForm queryHistoryForm) {
        this.form = queryHistoryForm;
    }

    public void run() {
        Message msg = new Message();
        QueryHistoryForm.getHandler(this.form).sendMessage(msg);
    }
}
