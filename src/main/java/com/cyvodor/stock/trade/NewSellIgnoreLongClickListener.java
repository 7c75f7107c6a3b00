/*
 * Returns true for every long press, which marks it handled so the view's default long-press
 * response does not follow.
 */
package com.cyvodor.stock.trade;

import android.view.View;

import norvevia.exch.ui.NewSellActiv;

public class NewSellIgnoreLongClickListener implements View.OnLongClickListener {
  final NewSellActiv activity;

  public NewSellIgnoreLongClickListener(NewSellActiv paramNewSellActiv) {
    this.activity = paramNewSellActiv;
  }

  public boolean onLongClick(View paramView)
  {
      return true;
  }
}
