/*
 * Any button on the dialog sets the sell activity's result to RESULT_OK (-1), where the cancel
 * listener reports 0 for the same activity.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.NewSellActiv;

public class NewSellConfirmListener2 implements DialogInterface.OnClickListener {
  final NewSellActiv activity;

  public NewSellConfirmListener2(NewSellActiv paramNewSellActiv) {
    this.activity = paramNewSellActiv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setResult(-1);
  }
}
