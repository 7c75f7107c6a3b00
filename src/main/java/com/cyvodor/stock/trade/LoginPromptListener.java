/*
 * Confirming the prompt sets RESULT_OK and saves the prompt text and prompt count under the
 * "prompt" key through the activity's prompt handler. It then moves the activity to login step 1.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class LoginPromptListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public LoginPromptListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setResult(-1);
    TradeLoginActv.getPromptHandler(this.activity).saveBrokerSelection(new Object[] { TradeLoginActv.getPromptText(this.activity), Integer.valueOf(TradeLoginActv.getPromptCount(this.activity)) }, "prompt");
    TradeLoginActv.setLoginStep(this.activity, 1);
  }
}
