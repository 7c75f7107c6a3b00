/*
 * Refreshes the sell activity's view for every message, ignoring its contents, on the looper of
 * the thread that created the handler.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.NewSellActiv;

public class NewSellHandler
  extends Handler
{
  final NewSellActiv activity;
  
  public NewSellHandler(NewSellActiv newSellActiv)
  {
    activity = newSellActiv;
  }
  
  public void handleMessage(Message paramMessage)
  {
	  NewSellActiv.refreshView(activity);
  }
}
