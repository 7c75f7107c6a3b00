/*
 * Dialog button listener whose onClick does nothing, so a click has no effect beyond what the
 * dialog itself does.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public class NineGridDismissListener2
	implements android.content.DialogInterface.OnClickListener
{
    final NineGridActv	activity;

    public NineGridDismissListener2(NineGridActv ninegridactv)
    {
        activity = ninegridactv;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {

    }
}
