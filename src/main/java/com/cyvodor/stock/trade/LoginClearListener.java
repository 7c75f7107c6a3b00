/*
 * Dialog handler that calls clearPrimaryAccount only when AppSession holds a primary account. It
 * then sets RESULT_OK (-1) in both cases.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginClearListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginClearListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface dialog, int paramInt) {
    if (AppSession.getInstance().primaryAccount != null)
    {
      TradeLoginActv.clearPrimaryAccount(this.activity);
    }
    this.activity.setResult(-1);
  }
}
