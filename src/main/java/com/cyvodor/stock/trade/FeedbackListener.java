/*
 * Any button on the dialog opens the activity's feedback dialog. The clicked button index is
 * ignored, so every button behaves the same.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class FeedbackListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public FeedbackListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.showFeedbackDialog();
  }
}
