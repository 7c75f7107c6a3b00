/*
 * Scroll listener for a NewSellActiv list whose two callbacks are both empty. The public
 * constructor accepts a NewSellAccessTag but does not keep it; it delegates to the private
 * constructor, which only stores the activity.
 */
package com.cyvodor.stock.trade;

import android.widget.AbsListView;

import norvevia.exch.ui.NewSellActiv;

public class NewSellScrollListener implements AbsListView.OnScrollListener {

	final NewSellActiv activity;

	private NewSellScrollListener(final NewSellActiv activity) {
		super();
		this.activity = activity;
	}

	public NewSellScrollListener(final NewSellActiv activity, NewSellAccessTag tag) {
		this(activity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
