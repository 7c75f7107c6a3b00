/*
 * Dialog key listener that consumes only key code 84, Android's KeyEvent.KEYCODE_SEARCH, for both
 * press and release. Every other key returns false and reaches normal dialog handling.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import lthj.exchangestock.NineGridActv;

public class NineGridMenuKeyListener implements
    android.content.DialogInterface.OnKeyListener
{
    final NineGridActv	activity;

    public NineGridMenuKeyListener(NineGridActv ninegridactv)
    {
        activity = ninegridactv;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return i == 84;
    }
}
