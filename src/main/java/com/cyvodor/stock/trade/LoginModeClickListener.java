/*
 * Click listener that opens the login-mode choice through Pwchoice, passing the activity's mode
 * names and the prompt title.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public class LoginModeClickListener implements View.OnClickListener {
    final TradeLoginActv activity;

    public LoginModeClickListener(TradeLoginActv tradeLoginActv) {
        this.activity = tradeLoginActv;
    }

    public void onClick(View v) {
        this.activity.Pwchoice(TradeLoginActv.getModeNames(this.activity), "请选择登录方式");
    }
}
