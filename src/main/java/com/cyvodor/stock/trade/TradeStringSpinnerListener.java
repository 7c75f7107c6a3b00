/*
 * Spinner listener that maps the selected position to a string from the list given at construction
 * and hands it to ToTradeActivity.applySelection.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import norvevia.exch.ui.ToTradeActivity;

public class TradeStringSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ToTradeActivity activity;
    final ArrayList list;

    public TradeStringSpinnerListener(ToTradeActivity toTradeActivity, ArrayList arrayList) {
        this.activity = toTradeActivity;
        this.list = arrayList;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The list must line up with the adapter's items; a position past its end throws
        // IndexOutOfBoundsException.
        ToTradeActivity.applySelection(this.activity, (String) this.list.get(position));
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
