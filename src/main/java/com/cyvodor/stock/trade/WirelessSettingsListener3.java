/*
 * Any button on the dialog opens the system wireless settings screen, started from the static
 * frameActivity.instance rather than from the host.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.frameActivity;

class WirelessSettingsListener3 implements DialogInterface.OnClickListener
{
  final TradeLoginHelper host;
  
  WirelessSettingsListener3(TradeLoginHelper host)
  {
    this.host = host;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
    frameActivity.instance.startActivity(intent);
  }
}
