/*
 * Returns false for every touch, leaving each event unconsumed, so the view's normal touch
 * handling, such as clicks and focus, still runs.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.NewSellActiv;

public class NewSellTouchListener implements View.OnTouchListener {
  final NewSellActiv activity;

  public NewSellTouchListener(NewSellActiv paramNewSellActiv) {
    this.activity = paramNewSellActiv;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
