/*
 * Handles a pick from the login-mode list: it shows the chosen name, maps it to the session's
 * stateP, and reports the new value through the activity's requester.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginModeSpinnerListener implements DialogInterface.OnClickListener {
    final TradeLoginActv activity;

    public LoginModeSpinnerListener(TradeLoginActv tradeLoginActv) {
        this.activity = tradeLoginActv;
    }

    public void onClick(DialogInterface dialog, int which) {
        TradeLoginActv.getModeEdit(this.activity).setText(TradeLoginActv.getModeNames(this.activity)[which]);
        // The first label sets stateP to 2 and the second sets it to 3; any other name keeps the
        // previous stateP, which is still sent below.
        if (TradeLoginActv.getModeEdit(this.activity).getText().toString().equals("\u901a\u4fe1\u53e3\u4ee4")) {
            AppSession.getInstance().stateP = 2;
        } else if (TradeLoginActv.getModeEdit(this.activity).getText().toString().equals("\u52a8\u6001\u53e3\u4ee4")) {
            AppSession.getInstance().stateP = 3;
        }
        // Parallel arrays: the single key name and its value, stateP as a string, sent along with
        // the session merchantId.
        String[] newValues = new String[]{"m_choicePW"};
        String[] oldValues = new String[]{String.valueOf(AppSession.getInstance().stateP)};
        TradeLoginActv.getRequester(this.activity).updateMessage(newValues, oldValues, AppSession.getInstance().merchantId);
    }
}
