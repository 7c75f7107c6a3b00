/*
 * Sets RESULT_OK first, then uses the activity's showExceptionsDialog to open a dialog titled
 * "服务协议" (service agreement) showing AppConstants.disclaimerText.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class ServiceAgreementListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public ServiceAgreementListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setResult(-1);
    this.activity.showExceptionsDialog("服务协议", AppConstants.disclaimerText);
  }
}
