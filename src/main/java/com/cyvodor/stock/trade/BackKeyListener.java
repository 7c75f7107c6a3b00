/*
 * Dialog key listener: key code 84 (search) is consumed, and key code 4 (KeyEvent.KEYCODE_BACK)
 * stops the given activity's wait bar.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import norvevia.exch.ui.frameActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    final frameActivity activity;

    public BackKeyListener(frameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 84)
            return true;//搜索键不做响应
        else if (keyCode == 4) {
            activity.stopWaitBar();
        }
        // Returning false leaves back and every other key to the dialog's default handling, so
        // back can still close it.
        return false;
    }
}
