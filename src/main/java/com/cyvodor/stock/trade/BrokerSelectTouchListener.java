/*
 * On a touch-down, clears the activity's downLoadStock flag and shows a broker choice dialog built
 * from the activity's broker list.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public class BrokerSelectTouchListener implements View.OnTouchListener {
  final TradeLoginActv activity;
  
  public BrokerSelectTouchListener(TradeLoginActv activity) {
    this.activity = activity;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    // Action 0 is ACTION_DOWN, so the dialog opens once per gesture. Returning true consumes every
    // event.
    if (paramMotionEvent.getAction() == 0) {
      this.activity.downLoadStock = false;
      this.activity.showAlertDialogStack("请选择券商", TradeLoginActv.getBrokerList(this.activity));
    }
    return true;
  }
}
