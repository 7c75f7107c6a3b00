/*
 * Item-selected listener that passes the String at the selected position of the given list to
 * ToBankActivity as the selected item. The list must line up with the adapter's items: a position
 * past its end or a non-String entry throws. Clearing the selection does nothing.
 */
package com.cyvodor.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import norvevia.exch.ui.ToBankActivity;

public class ToBankItemSelectListener implements AdapterView.OnItemSelectedListener {

	final ToBankActivity activity;
	final ArrayList items;
	
	public ToBankItemSelectListener(ToBankActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		ToBankActivity.setSelectedItem(activity, (String) items.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
