/*
 * Dialog key listener for NineGridActv that consumes key code 84, KeyEvent.KEYCODE_SEARCH, and
 * leaves all other keys to default handling.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import lthj.exchangestock.NineGridActv;

public class NineGridKeyListener implements DialogInterface.OnKeyListener {
    final NineGridActv actv;

    public NineGridKeyListener(NineGridActv nineGridActv) {
        this.actv = nineGridActv;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 84;
    }
}
