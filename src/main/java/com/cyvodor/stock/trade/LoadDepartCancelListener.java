/*
 * Dialog button listener whose click takes no action. It only holds the LoadDepart it was built
 * with.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.LoadDepart;

public class LoadDepartCancelListener  implements DialogInterface.OnClickListener
{

	final LoadDepart depart;

	public LoadDepartCancelListener(LoadDepart loadDepart)
	{
		depart = loadDepart;
	}

	public void onClick(DialogInterface dialog, int which)
    {
    }
}
