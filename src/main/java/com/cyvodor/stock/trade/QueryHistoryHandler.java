/*
 * Handler that forwards every message to QueryHistoryForm.handleQueryResult for its form and
 * ignores the message contents.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

public class QueryHistoryHandler extends Handler
{

	final QueryHistoryForm form;

	public QueryHistoryHandler(QueryHistoryForm queryHistoryForm)
	{
		form = queryHistoryForm;
	}

	public void handleMessage(Message msg)
    {
        QueryHistoryForm.handleQueryResult(form);
        return;
    }
}
