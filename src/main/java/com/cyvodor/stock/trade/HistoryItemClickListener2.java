/*
 * Click handler for one history row: passes the activity's history items to setAccount, takes the
 * account name from the clicked row's text, removes that row, and dismisses the history dialog
 * once the list is empty.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public class HistoryItemClickListener2 implements View.OnClickListener {
  final TradeLoginActv.myAdapter_history adapter;
  final int position;
  
  public HistoryItemClickListener2(TradeLoginActv.myAdapter_history paramMyAdapter_history, int paramInt) {
    this.adapter = paramMyAdapter_history;
    this.position = paramInt;
  }
  
  public void onClick(View paramView) {
      TradeLoginActv.setAccount(this.adapter.activity, TradeLoginActv.getHistoryItems(this.adapter.activity));
      // history entries have the form "<label>:<account>"
      String localString = ((String) TradeLoginActv.getHistoryTexts(this.adapter.activity).get(this.position)).split(":")[1];
      TradeLoginActv.setAccountName(this.adapter.activity, localString);
      // The row text is read above, before this removal from getHistoryList. index_history records
      // the removed position, and notifyDataSetChanged redraws the list.
      TradeLoginActv.getHistoryList().remove(this.position);
      TradeLoginActv.index_history = this.position;
      this.adapter.notifyDataSetChanged();
      if (TradeLoginActv.getHistoryList().size() <= 0)
        TradeLoginActv.getHistoryDialog().dismiss();

	}
}
