/*
 * Dialog button listener that sets the InformationActv result to -1, which is Android's
 * Activity.RESULT_OK, whenever its button is clicked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.InformationActv;

public class InformationConfirmListener
	implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialoginterface, int i)
	{
        activity.setResult(-1);
	}

	final InformationActv	activity;

	public InformationConfirmListener(InformationActv informationactv)
	{
		activity = informationactv;
	}
}
