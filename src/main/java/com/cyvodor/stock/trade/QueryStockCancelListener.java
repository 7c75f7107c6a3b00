/*
 * Dialog button handler that sets the stock query activity's result to 0, the value of
 * Activity.RESULT_CANCELED, on any button; it does not finish the activity.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryStock;

public class QueryStockCancelListener implements DialogInterface.OnClickListener{

    final QueryStock queryStockActivity;
    public QueryStockCancelListener(QueryStock queryStockActivity) {
        this.queryStockActivity = queryStockActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	queryStockActivity.setResult(0);
    }
}
