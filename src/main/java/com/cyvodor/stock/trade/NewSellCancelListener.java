/*
 * Any button on the dialog sets the sell activity's result to RESULT_CANCELED (0), the Android
 * value for an abandoned action.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.NewSellActiv;

public class NewSellCancelListener implements DialogInterface.OnClickListener {
  final NewSellActiv activity;
  
  public NewSellCancelListener(NewSellActiv paramNewSellActiv) {
    this.activity = paramNewSellActiv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setResult(0);
  }
}
