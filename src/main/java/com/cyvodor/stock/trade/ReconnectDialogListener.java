/*
 * Any button on the dialog resets the session held by the host's protocolHolder. The button index
 * is not checked.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

class ReconnectDialogListener implements DialogInterface.OnClickListener
{
  final TradeLoginHelper host;
  
  ReconnectDialogListener(TradeLoginHelper host)
  {
    this.host = host;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    host.protocolHolder.resetSession();
  }
}
