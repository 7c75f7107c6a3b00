/*
 * On touch-down (action 0, ACTION_DOWN), calls the activity's getDepart. Every touch event is
 * consumed, so the view's own touch handling never runs.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

public class DepartmentTouchListener implements View.OnTouchListener {
  final TradeLoginActv activity;
  
  public DepartmentTouchListener(TradeLoginActv paramTradeLoginActv) {
    this.activity = paramTradeLoginActv;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    if (paramMotionEvent.getAction() == 0) {
      this.activity.getDepart();
    }
    return true;
  }
}
