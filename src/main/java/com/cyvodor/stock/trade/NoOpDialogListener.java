/*
 * Dialog button handler that does nothing on click. The host reference is only stored.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
  final TradeLoginHelper host;
  
  NoOpDialogListener(TradeLoginHelper host)
  {
    this.host = host;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
