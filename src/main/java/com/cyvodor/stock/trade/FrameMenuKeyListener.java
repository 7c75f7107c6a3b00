/*
 * Dialog key listener that consumes key code 84, KeyEvent.KEYCODE_SEARCH, and lets every other key
 * fall through to default handling.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import norvevia.exch.ui.frameActivity;

public class FrameMenuKeyListener implements DialogInterface.OnKeyListener {
    final frameActivity activity;

    public FrameMenuKeyListener(frameActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 84;
    }
}
