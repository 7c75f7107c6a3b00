/*
 * Dialog button listener that sets result -1 on QueryStock, then calls sendQuery with 2 and the
 * parameters read from that screen.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryStock;

public class QueryStockClickListener  implements DialogInterface.OnClickListener
{
	final QueryStock stock;

	public QueryStockClickListener(QueryStock queryStock)
	{
		stock = queryStock;
	}

	public void onClick(DialogInterface dialog,int which)
    {
        stock.setResult(-1);
    	QueryStock.sendQuery(stock, 2, QueryStock.getQueryParams(stock));
    }
}
