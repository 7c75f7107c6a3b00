/*
 * Keeps a context and an item array; each createAdapter call builds a new SpinnerAdapter over them
 * with the platform simple_spinner_item layout.
 */
package com.cyvodor.stock.trade;

import android.content.Context;

public class SpinnerAdapterFactory {
	Context context;
	String[] items;

	public SpinnerAdapterFactory(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public SpinnerAdapter createAdapter() {
		return new SpinnerAdapter(this, context, android.R.layout.simple_spinner_item, items);
	}
}
