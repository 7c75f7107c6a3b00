/*
 * Dialog button handler that builds a CmdLoginElectronic request, lets AppSession fill it, and
 * sends it on the session's quoteSessionA with the static TradeLoginActv.instance.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.protocol.CmdLoginElectronic;
import norvevia.exch.ui.TradeLoginActv;

public class ElectronicLoginListener implements DialogInterface.OnClickListener {
  final TradeLoginActv activity;
  
  public ElectronicLoginListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    CmdLoginElectronic localCmdLoginElectronic = new CmdLoginElectronic();
    AppSession.getInstance().fillRequest(localCmdLoginElectronic);
    localCmdLoginElectronic.m_bYybVer = new byte[10];
    // A failed send is only printed. The result is set to RESULT_OK (-1) whether or not sending
    // succeeded.
    try {
      AppSession.getInstance().quoteSessionA.sendRequest(localCmdLoginElectronic, TradeLoginActv.instance);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    this.activity.setResult(-1);
  }
}
