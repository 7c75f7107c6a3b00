/*
 * List item click handler that passes the clicked position as a string to
 * QueryStock_Sell.selectRowOf for its owner, then dismisses the dialog returned by
 * getCurrentDialog.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.QueryStock_Sell;

public class QueryStockSellItemClickListener implements AdapterView.OnItemClickListener {

    final QueryStock_Sell sell;

     private QueryStockSellItemClickListener(QueryStock_Sell mediator) {
        sell = mediator;

    }

    public QueryStockSellItemClickListener(QueryStock_Sell mediator, Object tag) {
        this(mediator);
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        QueryStock_Sell.selectRowOf(sell, String.valueOf(i));
        QueryStock_Sell.getCurrentDialog().dismiss();
    }
}
