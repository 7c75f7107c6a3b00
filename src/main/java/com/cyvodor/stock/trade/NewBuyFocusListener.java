/*
 * Focus listener that calls NewBuyActiv.refreshStockInfo for its activity whenever the watched
 * view loses focus. Gaining focus does nothing.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyFocusListener implements
    android.view.View.OnFocusChangeListener
{
    final NewBuyActiv	activity;

    public NewBuyFocusListener(NewBuyActiv newbuyactiv)
    {
        activity = newbuyactiv;
    }

    public void onFocusChange(View view, boolean flag)
    {
        if (!flag)
        {
            NewBuyActiv.refreshStockInfo(activity);
        }
    }
}
