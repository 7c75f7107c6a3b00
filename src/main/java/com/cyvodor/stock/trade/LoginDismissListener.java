/*
 * Any button on the dialog only sets the login activity's result to RESULT_OK (-1), the Android
 * value for a successful outcome.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginDismissListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginDismissListener(TradeLoginActv activity) {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int paramInt) {
    this.activity.setResult(-1);
  }
}
