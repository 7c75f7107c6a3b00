/*
 * Accepting the dialog marks the app session as having a session, saves that flag through the
 * activity's handler, sets RESULT_OK and continues with the login-success step.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginAgreeListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginAgreeListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // The flag is set before it is saved, so the saved value is true.
    AppSession.getInstance().hasSession = true;
    TradeLoginActv.getHandler(this.activity).saveAgreeExceptions(new Object[] { Boolean.valueOf(AppSession.getInstance().hasSession) });
    this.activity.setResult(-1);
    TradeLoginActv.protocolHolder_onLoginSuccess(this.activity);
  }
}
