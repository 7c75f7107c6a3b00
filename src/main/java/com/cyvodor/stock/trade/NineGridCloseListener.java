/*
 * Dialog button listener that calls finish on the NineGridActv activity when clicked, closing that
 * screen rather than only setting a result.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public class NineGridCloseListener
	implements android.content.DialogInterface.OnClickListener
{

    public NineGridCloseListener(NineGridActv ninegridactv)
    {
        activity = ninegridactv;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

    final NineGridActv	activity;
}
