/*
 * Any button on the dialog only sets the login activity's result to RESULT_OK (-1). The clicked
 * button index is not checked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginOkListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginOkListener(TradeLoginActv activity) {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int paramInt) {
    this.activity.setResult(-1);
  }
}
