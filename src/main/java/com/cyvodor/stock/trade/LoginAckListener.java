/*
 * Any button on the dialog sets the login activity's result to RESULT_OK (-1). Nothing else is
 * changed.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginAckListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginAckListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setResult(-1);
  }
}
