/*
 * Handler that shows the String in msg.obj as a dialog, choosing the kind by the last character of
 * the mediator's responseHeadInfo: "5" gives a confirm dialog, "4" the overtime dialog without the
 * text, anything else a plain message.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final ExchMediator owner;
    MessageHandler(ExchMediator mediator) {
        owner = mediator;
    }

    @Override
    public void handleMessage(Message msg) {
        String message = (String) msg.obj;
        if (owner.responseHeadInfo.substring(owner.responseHeadInfo.length() - 1).equals("5")) {
            owner.showConfirmDialog("", message);
        } else if (owner.responseHeadInfo.substring(owner.responseHeadInfo.length() - 1).equals("4")) {
            owner.showOvertimeDialog();
        } else {
            owner.showMessageDialog("", message);
        }

    }

}
