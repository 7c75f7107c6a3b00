/*
 * Dialog key listener that consumes key code 84 (search) so the dialog ignores it, while every
 * other key goes to default handling.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener {

    final HttpToSocketProxy owner;

    MenuKeyListener(HttpToSocketProxy mediator) {
        owner = mediator;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
        if (keycode == 84)
            return true;
        return false;
    }

}
