/*
 * Scroll listener for the new-share subscription list. Both callbacks have empty bodies, so scroll
 * events cause no action.
 */
package com.cyvodor.stock.trade;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import norvevia.exch.ui.NewBuyActiv;

/**
 * <li>描述:新股申购列表滚动监听
 */
public class NewBuyScrollListener implements OnScrollListener{
	final NewBuyActiv activity;
	

	/**
	 * Private, so outside code builds instances through the two-argument constructor.
	 */
	private NewBuyScrollListener(NewBuyActiv activity) {
		this.activity = activity;
	}

	public NewBuyScrollListener(NewBuyActiv activity, NewBuyAccessTag tag) {
		this(activity);
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
