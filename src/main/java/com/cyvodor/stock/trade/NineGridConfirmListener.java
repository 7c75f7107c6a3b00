/*
 * Dialog button listener that sets the NineGridActv result to -1, Android's Activity.RESULT_OK,
 * whenever its button is clicked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import lthj.exchangestock.NineGridActv;

public class NineGridConfirmListener
	implements android.content.DialogInterface.OnClickListener
{
    final NineGridActv	activity;

    public NineGridConfirmListener(NineGridActv ninegridactv)
    {
        activity = ninegridactv;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.setResult(-1);
    }
}
