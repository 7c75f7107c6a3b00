/*
 * Dialog key listener that consumes only the search key by returning true for it; every other key
 * returns false and is handled as usual.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import lthj.exchangestock.NineGridActv;

public class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    final NineGridActv activity;

    public SearchKeyBlocker(NineGridActv nineGridActv) {
        this.activity = nineGridActv;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == KeyEvent.KEYCODE_SEARCH;
    }
}
