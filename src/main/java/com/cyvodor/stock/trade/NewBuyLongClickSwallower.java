/*
 * Long-click listener whose onLongClick always returns true. The long press counts as consumed,
 * and no context menu or other default action runs.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyLongClickSwallower implements
    android.view.View.OnLongClickListener
{

// Constructor

    public NewBuyLongClickSwallower(NewBuyActiv newbuyactiv)
    {
        activity = newbuyactiv;
    }

    public boolean onLongClick(View view)
    {
        return true;
    }

    final NewBuyActiv	activity;
}
