/*
 * Handler that calls handleQueryResult on its QueryStock for every message it receives, whatever
 * the message holds.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryStock;

public class QueryStockHandler extends Handler
{

	final QueryStock stock;

	public QueryStockHandler(QueryStock queryStock)
	{
		stock = queryStock;
	}

	public void handleMessage(Message msg)
    {
        stock.handleQueryResult();
        return;
    }
}
