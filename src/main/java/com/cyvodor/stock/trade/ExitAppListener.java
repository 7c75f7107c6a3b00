/*
 * Any button on the dialog ends the app at once by killing the current process, so no further
 * activity lifecycle callbacks run.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

public class ExitAppListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public ExitAppListener(TradeLoginActv activity2) {
    this.activity = activity2;
  }
  
  public void onClick(DialogInterface dialog, int paramInt) {
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
