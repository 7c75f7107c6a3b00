/*
 * On selection, stores the position in ToBankActivity and only then reads getSelectedMoney and
 * passes it to selectMoney. Clearing the selection does nothing.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.ToBankActivity;

public class ToBankMoneySelectListener implements AdapterView.OnItemSelectedListener {
	
	final ToBankActivity activity;
	
	public ToBankMoneySelectListener(ToBankActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		ToBankActivity.setSelectedPosition(activity, position);
		activity.selectMoney(ToBankActivity.getSelectedMoney(activity));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
