/*
 * Dialog button listener that sets the NewBuyActiv result to -1, Android's Activity.RESULT_OK,
 * each time its button is clicked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;

public class NewBuyConfirmListener2
	implements android.content.DialogInterface.OnClickListener
{

    public NewBuyConfirmListener2(NewBuyActiv newbuyactiv)
    {
        activity = newbuyactiv;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.setResult(-1);
    }

    final NewBuyActiv	activity;
}
