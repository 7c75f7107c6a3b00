/*
 * Dialog button listener that sets the NewBuyActiv result to 0, Android's
 * Activity.RESULT_CANCELED, when its button is clicked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyCancelListener
	implements android.content.DialogInterface.OnClickListener
{

    public NewBuyCancelListener(NewBuyActiv newbuyactiv)
    {
        activity = newbuyactiv;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.setResult(0);
    }

    final NewBuyActiv	activity;
}
