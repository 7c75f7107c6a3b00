/*
 * Spinner listener for ToTradeActivity: a new selection is first applied by position, then the
 * activity's selected money is read and passed to selectMoney.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.ToTradeActivity;

public class TradeMoneySpinnerListener implements AdapterView.OnItemSelectedListener {
    final ToTradeActivity activity;

    public TradeMoneySpinnerListener(ToTradeActivity toTradeActivity) {
        this.activity = toTradeActivity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ToTradeActivity.applyPosition(this.activity, position);
        this.activity.selectMoney(ToTradeActivity.getSelectedMoney(this.activity));
    }

    /**
     * Clearing the selection calls nothing, so the previous money choice stays in place.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
