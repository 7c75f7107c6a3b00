/*
 * Touch listener that returns false for every event. The touch is not consumed, and the view's own
 * handling still runs.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyTouchListener implements View.OnTouchListener
{

	public boolean onTouch(View view, MotionEvent motionevent)
	{
	    return false;
	}

	final NewBuyActiv	activity;

	public NewBuyTouchListener(NewBuyActiv newbuyactiv)
	{
		activity = newbuyactiv;
	}
}
